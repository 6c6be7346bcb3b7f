/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {
    /** Stops every handler of the listener from being called. */
    public static void unregisterAll(Listener listener) {
        Bukkit.getServer().getPluginManager().unregister(listener);
    }
}
