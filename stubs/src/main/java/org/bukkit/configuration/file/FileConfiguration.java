/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    public abstract void save(File file) throws IOException;
}
