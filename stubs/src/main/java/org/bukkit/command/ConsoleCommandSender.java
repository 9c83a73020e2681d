// Stand-in for Bukkit's server console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
