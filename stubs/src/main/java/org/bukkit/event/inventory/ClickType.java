/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT, SHIFT_LEFT, DOUBLE_CLICK
}
