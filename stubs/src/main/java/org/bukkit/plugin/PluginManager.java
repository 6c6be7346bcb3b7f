/* Plain stand-in of the Minecraft server's Bukkit API, not the real thing. */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Holds the plug-ins by name and calls listeners' @EventHandler methods in registration order. */
public class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
    private final List<Listener> listeners = new ArrayList<Listener>();

    public void addPlugin(String name, Plugin plugin) {
        plugins.put(name, plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public synchronized void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public synchronized void unregister(Listener listener) {
        listeners.remove(listener);
    }

    /** A handler that throws is reported and the rest still run. */
    public void callEvent(Object event) {
        List<Listener> current;
        synchronized (this) {
            current = new ArrayList<Listener>(listeners);
        }
        for (Listener listener : current) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        e.getCause().printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
