/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
