/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit;

/** A point in a world. */
public class Location {
    private final World world;
    private final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return x + ", " + y + ", " + z;
    }
}
