// Stand-in of the Bukkit API (not the real API): whoever can receive a command's answers.
package org.bukkit.command;

public interface CommandSender {

  void sendMessage(String message);
}
