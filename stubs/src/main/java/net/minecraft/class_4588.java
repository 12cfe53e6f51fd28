// Stand-in for Minecraft's VertexConsumer (the host, not served): records each vertex drawn as
// x, y, z, red, green, blue, alpha.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_4588 {
    public final List<double[]> vertices = new ArrayList<>();

    public void vertex(double x, double y, double z, float r, float g, float b, float a) {
        vertices.add(new double[] {x, y, z, r, g, b, a});
    }
}
