/*
 * Runs the built plug-in from target/classes on the stub server. Each test enables it, optionally
 * over a written config.yml, and loads a second plugin beside it that stays disabled. It then runs
 * /pluginreload as players with chosen permissions and checks their messages and the second
 * plugin's enable and disable counts.
 */
package de.elribex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

public class PluginReloadCommandTest {

  /**
   * Counts each onEnable and onDisable call before throwing, so a test can tell that a failing
   * call was still attempted.
   */
  public static class OtherPlugin extends JavaPlugin {
    int enables, disables;
    boolean failEnable, failDisable;

    public void onEnable()
    {
      enables++;
      if (failEnable) throw new IllegalStateException();
    }

    public void onDisable()
    {
      disables++;
      if (failDisable) throw new IllegalStateException();
    }
  }

  @TempDir File folder;
  final List<String> messages = new ArrayList<>();
  PluginManager pluginManager;
  JavaPlugin main;
  OtherPlugin other;

  // Enables the plug-in from its plugin.yml as the example does, with another plugin loaded beside it
  void start(String language) throws Exception
  {
    // Bukkit holds the server statically, and Main overwrites MessageConfig's static fields, so
    // each start replaces whatever an earlier test left.
    Bukkit.setServer(new Server(new File(folder, "plugins")));
    pluginManager = Bukkit.getServer().getPluginManager();
    // With a null language no config.yml is written, so saveDefaultConfig copies the plug-in's
    // bundled default.
    if (language != null) {
      new File(folder, "plugins/PluginReload").mkdirs();
      Files.writeString(new File(folder, "plugins/PluginReload/config.yml").toPath(),
        "language: " + language + "\nprefix: '<P> '\npermission: reload.it\n");
    }
    main = (JavaPlugin)pluginManager.loadPlugin(new File("target/classes"));
    pluginManager.enablePlugin(main);
    File otherJar = new File(folder, "other");
    otherJar.mkdirs();
    Files.writeString(new File(otherJar, "plugin.yml").toPath(), "name: Other\nmain: " + OtherPlugin.class.getName() + "\n");
    // loadPlugin registers Other but does not enable it; tests that need it enabled call
    // enablePlugin themselves.
    other = (OtherPlugin)pluginManager.loadPlugin(otherJar);
  }

  List<String> run(CommandSender sender, String... args)
  {
    // Every player's inbox is this shared list, so clearing it first makes the result hold only
    // this command's answers.
    messages.clear();
    // Every call must return true, refusals included.
    assertTrue(main.getCommand("pluginreload").execute(sender, "pluginreload", args));
    return messages;
  }

  Player player(String... permissions)
  {
    return new Player("Steve", List.of(permissions), messages::add);
  }

  @Test
  void startWritesConfigAndRegistersCommand() throws Exception
  {
    start(null);
    assertTrue(new File(folder, "plugins/PluginReload/config.yml").isFile());
    assertEquals("de", MessageConfig.language);
    assertEquals("pluginreload.use", MessageConfig.permission);
    assertEquals(List.of("[PluginReload] Syntax: /pluginreload <Pluginname>"), run(player("pluginreload.use")));
  }

  @ParameterizedTest
  @CsvSource({ "de, geladen", "en, reloaded" })
  void reloadsAnotherPlugin(String language, String word) throws Exception
  {
    start(language);
    pluginManager.enablePlugin(other);
    String answer = run(player("reload.it"), "Other").get(0);
    // The enablePlugin call above counts one enable, and the reload adds one disable and one
    // enable.
    assertEquals(2, other.enables);
    assertEquals(1, other.disables);
    assertTrue(other.isEnabled());
    assertTrue(answer.startsWith("<P> ") && answer.contains("Other") && answer.contains(word), answer);
  }

  @ParameterizedTest
  @CsvSource({
    "de, Berechtigung, gibt es nicht, nicht aktiviert, nicht deaktivieren, wieder aktivieren",
    "en, permission, Could not find, not enabled, not be disabled, not be enabled" })
  void refusals(String language, String noPermission, String unknown, String disabled, String disableFailed,
    String enableFailed) throws Exception
  {
    start(language);
    // The player lacks reload.it, so the command is refused.
    assertTrue(run(player("other.permission"), "Other").get(0).contains(noPermission));
    assertTrue(run(player("reload.it")).get(0).contains("Syntax"));
    assertTrue(run(player("reload.it"), "Other", "Main").get(0).contains("Syntax"));
    assertTrue(run(player("reload.it"), "Nope").get(0).contains(unknown));
    assertTrue(run(player("reload.it"), "Other").get(0).contains(disabled));
    assertFalse(other.isEnabled());
    // Other was never enabled, so the reload is refused without calling onEnable.
    assertEquals(0, other.enables);

    pluginManager.enablePlugin(other);
    other.failEnable = true;
    // setEnabled marks Other enabled before onEnable throws, so Other is still enabled after this
    // failed reload.
    assertTrue(run(player("reload.it"), "Other").get(0).contains(enableFailed));
    other.failDisable = true;
    // Other is still enabled, so the reload calls onDisable, which now throws.
    assertTrue(run(player("reload.it"), "Other").get(0).contains(disableFailed));

    // A sender that is not a Player receives no message, even with a valid plugin name.
    assertTrue(run(messages::add, "Other").isEmpty());
  }
}
