// Stand-in for the server's own class.
package net.minecraft.server.v1_12_R1;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;

public class World {
    /**
     * Blocks are plain type names in this stub; the server's World stores IBlockData.
     */
    private final Map<BlockPosition, String> types = new HashMap<>();
    private final org.bukkit.World world;

    public World(String name) {
        world = new org.bukkit.World() {
            public org.bukkit.block.Block getBlockAt(int x, int y, int z) {
                return () -> new Location(this, x, y, z);
            }

            public String toString() {
                return name;
            }
        };
    }

    public org.bukkit.World getWorld() {
        return world;
    }

    public String getType(BlockPosition position) {
        return types.getOrDefault(position, "air");
    }

    public void setType(BlockPosition position, String type) {
        types.put(position, type);
    }
}
