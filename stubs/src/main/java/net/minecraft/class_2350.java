// Stand-in for Minecraft's Direction (the host, not served): east +x, west -x, north -z, south +z.
package net.minecraft;

public enum class_2350 {
    /**
     * Only the four horizontal directions exist here, whereas Minecraft's also has down and up.
     */
    field_11034(1, 0, 0),
    field_11039(-1, 0, 0),
    field_11043(0, 0, -1),
    field_11035(0, 0, 1);

    final int dx, dy, dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }
}
