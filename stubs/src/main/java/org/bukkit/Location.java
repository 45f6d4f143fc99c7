// Stand-in for Bukkit's API.
package org.bukkit;

public class Location {
    private final String text;

    public Location(World world, double x, double y, double z) {
        // Leaves out the pitch and yaw that Bukkit's text includes.
        text = "Location{world=" + world + ",x=" + x + ",y=" + y + ",z=" + z + "}";
    }

    public String toString() {
        return text;
    }
}
