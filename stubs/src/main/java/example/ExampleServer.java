// Example that plays the Minecraft server's part for one plug-in jar (not a server): it enables the plug-in
// with its data folder in plugins/<name>/, then hands each typed command line to the command's executor
// as one player, whose name and permissions are the arguments, and prints the messages the player receives.
package example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ExampleServer {

  // Arguments: plug-in jar, player name, the player's permissions
  public static void main(String[] args) throws Exception
  {
    Bukkit.setServer(new Server(new File("plugins")));
    PluginManager pluginManager = Bukkit.getServer().getPluginManager();
    JavaPlugin plugin = (JavaPlugin)pluginManager.loadPlugin(new File(args[0]));
    pluginManager.enablePlugin(plugin);
    Player player = new Player(args[1], Arrays.asList(args).subList(2, args.length), System.out::println);
    System.out.println(plugin.getName() + " enabled; type commands as " + player.getName() + ":");
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null;) {
      String[] words = line.trim().split(" +");
      String label = words[0].substring(words[0].startsWith("/") ? 1 : 0);
      Command command = plugin.getCommand(label);
      if (command == null) {
        System.out.println("Unknown command: " + words[0]);
      } else {
        command.execute(player, label, Arrays.copyOfRange(words, 1, words.length));
      }
    }
  }
}
