// Stand-in for the Bukkit server's start: enables the jars in plugins/, then for each x y z
// triple ticks magma with water above and prints what stands above it.
package org.bukkit.craftbukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;
import java.util.Random;

import net.minecraft.server.v1_12_R1.BlockMagma;
import net.minecraft.server.v1_12_R1.BlockPosition;
import net.minecraft.server.v1_12_R1.World;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;

public class Main {
    public static void main(String[] args) throws Exception {
        Bukkit.setServer(new CraftServer());
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Main.class.getClassLoader());
            Properties description = new Properties();
            // Reads plugin.yml as a properties file, not as YAML as Bukkit does; a plain main:
            // line still parses, because ':' separates key and value.
            description.load(loader.findResource("plugin.yml").openStream());
            ((JavaPlugin) loader.loadClass(description.getProperty("main")).getConstructor().newInstance()).onEnable();
        }
        World world = new World("world");
        for (int i = 0; i + 2 < args.length; i += 3) {
            BlockPosition magma = new BlockPosition(Integer.parseInt(args[i]), Integer.parseInt(args[i + 1]), Integer.parseInt(args[i + 2]));
            world.setType(magma, "magma");
            world.setType(magma.up(), "water");
            new BlockMagma().b(world, magma, null, new Random());
            System.out.println(world.getType(magma.up()));
        }
    }
}
