// Stand-in of the Bukkit API (not the real API): loads plugins from their plugin.yml, keeps them by name,
// and enables or disables them; what onEnable or onDisable throws reaches the caller.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

  private final File pluginFolder;

  private final Map<String, Plugin> plugins = new HashMap<>();

  public PluginManager(File pluginFolder)
  {
    this.pluginFolder = pluginFolder;
  }

  public Plugin getPlugin(String name)
  {
    return plugins.get(name);
  }

  // Reads plugin.yml from a jar or folder, creates its main class and registers it, still disabled
  public Plugin loadPlugin(File file) throws IOException, ReflectiveOperationException
  {
    URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
    Map<String, Object> description;
    try (InputStream in = loader.findResource("plugin.yml").openStream())
    {
      description = new Yaml().load(in);
    }
    JavaPlugin plugin = (JavaPlugin)loader.loadClass((String)description.get("main"))
      .getDeclaredConstructor().newInstance();
    String name = (String)description.get("name");
    plugin.init(description, new File(pluginFolder, name));
    plugins.put(name, plugin);
    return plugin;
  }

  public void enablePlugin(Plugin plugin)
  {
    ((JavaPlugin)plugin).setEnabled(true);
  }

  public void disablePlugin(Plugin plugin)
  {
    ((JavaPlugin)plugin).setEnabled(false);
  }
}
