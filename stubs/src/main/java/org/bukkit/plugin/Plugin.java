// Stand-in of the Bukkit API (not the real API): a plugin as the server knows it.
package org.bukkit.plugin;

public interface Plugin {

  String getName();

  boolean isEnabled();
}
