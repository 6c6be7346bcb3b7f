/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.entity;

import org.bukkit.Server;

public class Player extends HumanEntity {
    public Player(Server server, String name, boolean op) {
        super(server, name, op);
    }
}
