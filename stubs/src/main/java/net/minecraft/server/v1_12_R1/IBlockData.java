// Stand-in for the server's own class.
package net.minecraft.server.v1_12_R1;

public interface IBlockData {
}
