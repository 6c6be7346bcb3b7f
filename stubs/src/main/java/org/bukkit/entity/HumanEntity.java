/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A player's body: its own inventory, the view it has open and the stack on its cursor. */
public class HumanEntity extends CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    private Inventory openInventory;
    private ItemStack cursor;

    protected HumanEntity(Server server, String name, boolean op) {
        super(server, name, op);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The top inventory of the open view, or null when only the player's own is shown. */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
    }

    public void closeInventory() {
        Inventory closed = openInventory;
        if (closed != null) {
            openInventory = null;
            getServer().getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
        }
    }

    public World getWorld() {
        return getServer().getWorlds().get(0);
    }

    /** Players stay where they joined: at the world's spawn. */
    public Location getLocation() {
        return new Location(getWorld(), 0, 64, 0);
    }

    public ItemStack getItemOnCursor() {
        return cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item;
    }
}
