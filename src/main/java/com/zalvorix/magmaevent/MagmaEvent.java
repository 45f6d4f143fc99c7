/*
 * Bukkit plugin that attaches the agent as soon as it is constructed, before onEnable runs.
 */
package com.zalvorix.magmaevent;

import com.zalvorix.magmaevent.bukkitutils.BukkitReflectionUtils;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MagmaEvent extends JavaPlugin implements Listener {

    public MagmaEvent() {
        AgentAttacher.attachAgent(getClassLoader());
    }

    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onMagma(BlockBurnEvent e) {
        // This fires for every BlockBurnEvent, not only those raised by the magma hook.
        Bukkit.broadcastMessage(e.getBlock().getLocation().toString());
    }


    /**
     * Converts the server's world and position objects into a Bukkit Block through reflection,
     * fires a BlockBurnEvent for it, and returns whether a listener cancelled it. The injected
     * IFEQ uses a true result to skip the rest of the magma method.
     */
    public static boolean callEvent(Object blockPos, Object world) {
        Object bukkitWorld = BukkitReflectionUtils.invokeMethod(world, "getWorld");
        // The reflective coordinate calls return boxed int values, so they are cast to Integer
        // before being unboxed.
        Block block = ((World) bukkitWorld).getBlockAt((Integer) BukkitReflectionUtils.invokeMethod(blockPos, "getX"), (Integer) BukkitReflectionUtils.invokeMethod(blockPos, "getY"), (Integer) BukkitReflectionUtils.invokeMethod(blockPos, "getZ"));
        BlockBurnEvent event = new BlockBurnEvent(block);
        Bukkit.getServer().getPluginManager().callEvent(event);
        return event.isCancelled();
    }
}
