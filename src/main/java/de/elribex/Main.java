/*
 * Enables the plug-in: copies the default config.yml if none exists, loads prefix, language and
 * permission into MessageConfig's static fields, then registers PluginReloadCommand for
 * pluginreload.
 */
package de.elribex;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

  public void onEnable()
  {
    saveDefaultConfig();
    FileConfiguration config = getConfig();
    MessageConfig.prefix = config.getString("prefix");
    MessageConfig.language = config.getString("language");
    MessageConfig.permission = config.getString("permission");
    getCommand("pluginreload").setExecutor(new PluginReloadCommand());
  }
}
