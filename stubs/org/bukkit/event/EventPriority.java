// Stand-in for the Minecraft server's Bukkit API (not the real class): only what the plug-in calls.
package org.bukkit.event;

public enum EventPriority {
    /**
     * Bukkit also has LOWEST, LOW, HIGH, HIGHEST and MONITOR.
     */
    NORMAL
}
