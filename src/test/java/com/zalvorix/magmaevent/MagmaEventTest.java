/*
 * Checks that enabling MagmaEvent makes a magma tick under water fire BlockBurnEvent. With no
 * listener, the tick clears the water and prints the location of the block above, and the test
 * captures that from standard out. Once a cancelling listener is registered on the same server,
 * the water stays after the tick.
 */
package com.zalvorix.magmaevent;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Random;

import net.minecraft.server.v1_12_R1.BlockMagma;
import net.minecraft.server.v1_12_R1.BlockPosition;
import net.minecraft.server.v1_12_R1.World;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBurnEvent;
import org.junit.Test;

public class MagmaEventTest {

    public static class Canceller implements Listener {
        @EventHandler
        public void onMagma(BlockBurnEvent e) {
            e.setCancelled(true);
        }
    }

    // Ticks magma with water above and gives what stands above afterwards.
    private static String tick(World world) {
        // The block above is (1, 65, 2), which the expected Location text shows as the doubles
        // 1.0, 65.0 and 2.0.
        BlockPosition position = new BlockPosition(1, 64, 2);
        world.setType(position, "magma");
        world.setType(position.up(), "water");
        new BlockMagma().b(world, position, null, new Random());
        return world.getType(position.up());
    }

    // Once per JVM: each construction rewrites BlockMagma again.
    @Test
    public void magmaTickFiresTheEvent() {
        CraftServer server = new CraftServer();
        Bukkit.setServer(server);
        MagmaEvent plugin = new MagmaEvent();
        plugin.onEnable();
        World world = new World("world");
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            assertEquals("air", tick(world));
        } finally {
            // Restored in finally so that a failing assertion does not leave standard out
            // redirected.
            System.setOut(console);
        }
        // trim drops any trailing line break after the printed location.
        assertEquals("Location{world=world,x=1.0,y=65.0,z=2.0}", out.toString().trim());
        server.registerEvents(new Canceller(), plugin);
        assertEquals("water", tick(world));
    }
}
