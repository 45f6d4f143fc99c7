// Stand-in for the server's own class.
package net.minecraft.server.v1_12_R1;

import java.util.Random;

public class BlockMagma {
    // The magma tick. Slot 5 holds the position above; the first frame starts the effect.
    public void b(World world, BlockPosition position, IBlockData data, Random random) {
        BlockPosition above = position.up();
        String type = world.getType(above);
        if (type.equals("water") || type.equals("flowing_water")) {
            world.setType(above, "air");
        }
    }
}
