// Stand-in for the server's own class.
package net.minecraft.server.v1_12_R1;

public record BlockPosition(int x, int y, int z) {
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPosition up() {
        return new BlockPosition(x, y + 1, z);
    }
}
