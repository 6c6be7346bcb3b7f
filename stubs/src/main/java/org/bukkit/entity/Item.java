/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/** A stack lying on the ground at a location. */
public class Item {
    private final Location location;
    private final ItemStack itemStack;

    public Item(Location location, ItemStack itemStack) {
        this.location = location;
        this.itemStack = itemStack;
    }
}
