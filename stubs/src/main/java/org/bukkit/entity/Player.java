// Stand-in of the Bukkit API (not the real API): a player with a name and permissions, whose messages go to the host.
package org.bukkit.entity;

import java.util.Collection;
import java.util.function.Consumer;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

  private final String name;

  private final Collection<String> permissions;

  private final Consumer<String> inbox;

  public Player(String name, Collection<String> permissions, Consumer<String> inbox)
  {
    this.name = name;
    this.permissions = permissions;
    this.inbox = inbox;
  }

  public String getName()
  {
    return name;
  }

  public boolean hasPermission(String permission)
  {
    return permissions.contains(permission);
  }

  public void sendMessage(String message)
  {
    inbox.accept(message);
  }
}
