// Stand-in of the Bukkit API (not the real API): a plug-in's main class, with its name, data folder,
// config.yml and the commands that its plugin.yml declares.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {

  private String name;

  private File dataFolder;

  private final Map<String, Command> commands = new HashMap<>();

  private boolean enabled;

  // Called by the plugin manager with the plugin's plugin.yml
  public void init(Map<String, Object> description, File dataFolder)
  {
    name = (String)description.get("name");
    this.dataFolder = dataFolder;
    Object declared = description.get("commands");
    if (declared != null) {
      for (Object command : ((Map<?, ?>)declared).keySet()) {
        commands.put((String)command, new Command());
      }
    }
  }

  public String getName()
  {
    return name;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public void setEnabled(boolean enabled)
  {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      if (enabled) {
        onEnable();
      } else {
        onDisable();
      }
    }
  }

  public void onEnable() {}

  public void onDisable() {}

  public Command getCommand(String name)
  {
    return commands.get(name);
  }

  // Copies the jar's config.yml into the data folder when none is there
  public void saveDefaultConfig()
  {
    File file = new File(dataFolder, "config.yml");
    if (file.exists()) {
      return;
    }
    dataFolder.mkdirs();
    try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml"))
    {
      Files.copy(in, file.toPath());
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  public FileConfiguration getConfig()
  {
    try (InputStream in = Files.newInputStream(new File(dataFolder, "config.yml").toPath()))
    {
      return new FileConfiguration(new Yaml().load(in));
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }
}
