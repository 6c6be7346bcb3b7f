/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.event.inventory;

public enum InventoryAction {
    PICKUP_ALL, PICKUP_HALF, MOVE_TO_OTHER_INVENTORY, COLLECT_TO_CURSOR
}
