/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER(36), CHEST(27), HOPPER(5), ANVIL(3);

    private final int size;

    InventoryType(int size) {
        this.size = size;
    }

    public int getDefaultSize() {
        return size;
    }
}
