// Stand-in for Bukkit's API.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    int broadcastMessage(String message);
}
