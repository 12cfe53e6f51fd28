// Stand-in for Minecraft's World (the host, not served): blocks in a map (air elsewhere) and a
// list of entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1937 implements class_1922 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    public final List<class_1297> entities = new ArrayList<>();

    public void setBlock(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
    }

    /** Sets every block of the box between the two corners, both included. */
    public void fill(int x1, int y1, int z1, int x2, int y2, int z2, class_2680 state) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) setBlock(new class_2338(x, y, z), state);
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2680.AIR);
    }

    @Override
    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).fluid;
    }

    /** The collision shapes of the blocks that overlap the box. */
    public Iterable<class_265> method_20812(class_1297 entity, class_238 box) {
        List<class_265> shapes = new ArrayList<>();
        for (int x = (int) Math.floor(box.field_1323); x < box.field_1320; x++)
            for (int y = (int) Math.floor(box.field_1322); y < box.field_1325; y++)
                for (int z = (int) Math.floor(box.field_1321); z < box.field_1324; z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_265 shape = method_8320(pos).method_26220(this, pos).offset(pos);
                    if (shape.boxes.stream().anyMatch(b -> b.intersects(box))) shapes.add(shape);
                }
        return shapes;
    }
}
