/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit;

public enum Material {
    AIR, BARRIER, BOOK, COMMAND, DIAMOND, DOUBLE_PLANT, DRAGONS_BREATH, EMERALD, GOLD_INGOT, IRON_INGOT, PAPER,
    REDSTONE, SLIME_BALL, STAINED_GLASS_PANE, STRUCTURE_VOID, WOOL
}
