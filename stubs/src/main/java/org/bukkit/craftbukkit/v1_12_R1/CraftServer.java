// Stand-in for the Bukkit server.
package org.bukkit.craftbukkit.v1_12_R1;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class CraftServer implements Server, PluginManager {
    private final List<Listener> listeners = new ArrayList<>();

    public PluginManager getPluginManager() {
        return this;
    }

    public int broadcastMessage(String message) {
        System.out.println(message);
        return 1;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Ignores the plugin; Bukkit refuses listeners from plugins that are not enabled.
        listeners.add(listener);
    }

    public void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        // Handler errors propagate here; Bukkit logs them and goes on.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
