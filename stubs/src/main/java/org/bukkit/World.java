/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** The server's one world; an item dropped in it lies where it fell, and the drop is printed. */
public class World {
    private final Server server;

    World(Server server) {
        this.server = server;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        Item dropped = new Item(location, item.clone());
        server.print(ChatColor.stripColor(item.toString()) + " dropped at " + location);
        return dropped;
    }
}
