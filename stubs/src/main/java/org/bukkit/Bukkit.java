/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

/** Static access to the running server. */
public final class Bukkit {
    private static Server server;

    public static void setServer(Server running) {
        server = running;
    }

    public static Server getServer() {
        return server;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is ignored and the size is not checked, unlike Bukkit, which requires a
        // multiple of 9.
        return new Inventory(InventoryType.CHEST, size, title);
    }

    public static Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return new Inventory(type, type.getDefaultSize(), title);
    }
}
