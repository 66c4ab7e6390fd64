// Stand-in for the Minecraft server's Bukkit API (not the real class): only what the plug-in calls,
// and what the stand-in server (ServerStart) needs to enable the plug-in and hand it events.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();
    private final Set<JavaPlugin> enabled = new LinkedHashSet<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Bukkit throws here unless the plug-in is enabled; this stub never checks.
        listeners.put(listener, plugin);
    }

    public void enablePlugin(JavaPlugin plugin) {
        if (enabled.add(plugin)) {
            try {
                plugin.onEnable();
            } catch (Throwable e) {
                plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling the plug-in", e);
            }
        }
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (enabled.remove(plugin)) {
            listeners.values().removeIf(owner -> owner == plugin);
            plugin.onDisable();
        }
    }

    /** Calls each registered listener's @EventHandler method whose parameter takes this event. */
    public void callEvent(Object event) {
        for (Map.Entry<Listener, JavaPlugin> entry : listeners.entrySet()) {
            // Public methods only, in no priority order, unlike Bukkit.
            for (Method method : entry.getKey().getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(entry.getKey(), event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                        entry.getValue().getLogger().log(Level.SEVERE, "Could not pass event to " + method, cause);
                    }
                }
            }
        }
    }
}
