/*
 * Finds version-specific server classes by reflection: getNMSVersion reads the version from the
 * running server's package, getNMSClass prefixes it to a class name, and any failure of a lookup
 * or of invokeMethod becomes an IllegalStateException.
 */
package com.zalvorix.magmaevent.bukkitutils;

import org.bukkit.Bukkit;

public class BukkitReflectionUtils {

    // The server's class package names its version: org.bukkit.craftbukkit.<version>.
    public static String getNMSVersion() {
        String craftPackage = Bukkit.getServer().getClass().getPackage().getName();
        // For org.bukkit.craftbukkit.v1_12_R1 this gives net.minecraft.server.v1_12_R1; a package
        // name without a dot has lastIndexOf -1, so the whole name is used.
        return "net.minecraft.server." + craftPackage.substring(craftPackage.lastIndexOf('.') + 1);
    }

    public static Class<?> getNMSClass(String name) {
        try {
            return Class.forName(getNMSVersion() + "." + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object invokeMethod(Object target, String name) {
        try {
            return target.getClass().getMethod(name).invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
