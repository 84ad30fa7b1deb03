package de.elribex;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

  public void onEnable()
  {
    saveDefaultConfig();
    MessageConfig.prefix = getConfig().getString("prefix");
    MessageConfig.language = getConfig().getString("language");
    MessageConfig.permission = getConfig().getString("permission");
    getCommand("pluginreload").setExecutor(new PluginReloadCommand());
  }
}
