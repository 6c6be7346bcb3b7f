/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

/**
 * Values under '.'-separated paths, in insertion order. An empty path part names the section
 * itself, so ".Name" and "Name" are the same key.
 */
public class ConfigurationSection {
    protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public Object get(String path) {
        ConfigurationSection section = this;
        Object value = this;
        for (String part : path.split("\\.")) {
            if (part.isEmpty()) continue;
            if (section == null) return null;
            value = section.values.get(part);
            section = value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
        }
        return value;
    }

    /** A null value removes the path. */
    public void set(String path, Object value) {
        ConfigurationSection section = this;
        String last = null;
        for (String part : path.split("\\.")) {
            if (part.isEmpty()) continue;
            if (last != null) {
                Object child = section.values.get(last);
                if (!(child instanceof ConfigurationSection)) {
                    child = new ConfigurationSection();
                    section.values.put(last, child);
                }
                section = (ConfigurationSection) child;
            }
            last = part;
        }
        if (value == null) {
            section.values.remove(last);
        } else {
            section.values.put(last, value);
        }
    }

    public ConfigurationSection createSection(String path) {
        ConfigurationSection section = new ConfigurationSection();
        set(path, section);
        return section;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
    }

    /**
     * The deep flag is ignored: only this section's own keys come back, never nested paths, unlike
     * Bukkit, where true also lists every path below.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<String>(values.keySet());
    }

    public boolean isSet(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        Object value = get(path);
        return value instanceof Boolean && (Boolean) value;
    }

    public ItemStack getItemStack(String path) {
        Object value = get(path);
        return value instanceof ItemStack ? (ItemStack) value : null;
    }
}
