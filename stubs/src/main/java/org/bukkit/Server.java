// Stand-in of the Bukkit API (not the real API): a server that only hands out its plugin manager.
package org.bukkit;

import java.io.File;
import org.bukkit.plugin.PluginManager;

public class Server {

  private final PluginManager pluginManager;

  public Server(File pluginFolder)
  {
    pluginManager = new PluginManager(pluginFolder);
  }

  public PluginManager getPluginManager()
  {
    return pluginManager;
  }
}
