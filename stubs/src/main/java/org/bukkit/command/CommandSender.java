/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.ChatColor;
import org.bukkit.Server;

/** Whoever runs commands and reads messages; the server prints what it is sent. */
public abstract class CommandSender {
    private final Server server;
    private final String name;
    private final boolean op;

    protected CommandSender(Server server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public Server getServer() {
        return server;
    }

    public void sendMessage(String message) {
        for (String line : message.split("\n")) {
            server.print("[to " + name + "] " + ChatColor.stripColor(line));
        }
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        /** Prints each component's text and, where it has one, the command a click runs. */
        public void sendMessage(BaseComponent... components) {
            StringBuilder line = new StringBuilder();
            for (BaseComponent component : components) {
                line.append(ChatColor.stripColor(component.toLegacyText()));
                if (component.getClickEvent() != null) {
                    line.append(" {click: ").append(component.getClickEvent().getValue()).append("}");
                }
                line.append(' ');
            }
            server.print("[to " + name + "] " + line.toString().trim());
        }
    }
}
