/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender extends CommandSender {
    public ConsoleCommandSender(Server server) {
        super(server, "CONSOLE", true);
    }
}
