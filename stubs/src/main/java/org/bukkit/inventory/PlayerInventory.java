/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

/** A player's 36 slots; slot 0 is the main hand. */
public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(InventoryType.PLAYER, 36, "container.inventory");
    }

    public ItemStack getItemInMainHand() {
        return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0);
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }
}
