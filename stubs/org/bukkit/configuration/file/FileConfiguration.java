// Stand-in for the Minecraft server's Bukkit API (not the real class): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.util.Map;

/** Settings read from YAML; a path names nested keys joined by dots. */
public class FileConfiguration {
    private final Map<?, ?> root;

    /**
     * Bukkit's class is abstract; this one has no default values behind missing keys.
     */
    public FileConfiguration(Map<?, ?> root) {
        this.root = root;
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }
}
