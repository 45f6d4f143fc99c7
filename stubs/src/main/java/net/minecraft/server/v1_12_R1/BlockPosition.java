// Stand-in for the server's own class.
package net.minecraft.server.v1_12_R1;

public record BlockPosition(int getX, int getY, int getZ) {
    public BlockPosition up() {
        return new BlockPosition(getX, getY + 1, getZ);
    }
}
