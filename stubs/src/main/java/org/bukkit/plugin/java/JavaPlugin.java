// Stand-in for Bukkit's API.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/**
 * Can be constructed anywhere; Bukkit's version requires its plugin class loader.
 */
public abstract class JavaPlugin implements Plugin {
    protected final ClassLoader getClassLoader() {
        return getClass().getClassLoader();
    }

    public final Server getServer() {
        return Bukkit.getServer();
    }

    public void onEnable() {
    }
}
