/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration read from and written to YAML; an ItemStack is a map marked "==: ItemStack". */
public class YamlConfiguration extends FileConfiguration {
    private static final String TYPE_KEY = "==";

    /** An empty configuration when the file is missing or cannot be read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (InputStream in = new FileInputStream(file)) {
            config.load(in);
        } catch (Exception e) {
            if (file.exists()) e.printStackTrace();
        }
        return config;
    }

    public void load(InputStream in) {
        Object root = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
        if (root instanceof Map) read(this, (Map<?, ?>) root);
    }

    @Override
    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(write(this), out);
        }
    }

    @SuppressWarnings("unchecked")
    private static void read(ConfigurationSection section, Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            // Any map with a "==" key becomes an ItemStack, whatever its value names, unlike
            // Bukkit, which uses the marker to pick the matching serializable class.
            if (value instanceof Map && ((Map<?, ?>) value).containsKey(TYPE_KEY)) {
                section.set(key, ItemStack.deserialize((Map<String, Object>) value));
            } else if (value instanceof Map) {
                read(section.createSection(key), (Map<?, ?>) value);
            } else {
                section.set(key, value);
            }
        }
    }

    private static Map<String, Object> write(ConfigurationSection section) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            if (value instanceof ConfigurationSection) {
                value = write((ConfigurationSection) value);
            } else if (value instanceof ItemStack) {
                Map<String, Object> stack = new LinkedHashMap<String, Object>();
                stack.put(TYPE_KEY, "ItemStack");
                stack.putAll(((ItemStack) value).serialize());
                value = stack;
            }
            map.put(key, value);
        }
        return map;
    }
}
