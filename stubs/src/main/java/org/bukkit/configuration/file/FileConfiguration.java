// Stand-in of the Bukkit API (not the real API): the values of a plug-in's config.yml.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {

  private final Map<String, Object> values;

  public FileConfiguration(Map<String, Object> values)
  {
    this.values = values;
  }

  public String getString(String path)
  {
    Object value = values.get(path);
    return value == null ? null : value.toString();
  }
}
