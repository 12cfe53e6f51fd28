// Stand-in for Minecraft's BlockView (the host, not served), with its block raycast.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_1922 {
    class_2680 method_8320(class_2338 pos);

    class_3610 method_8316(class_2338 pos);

    /** Walks the blocks along the segment in order; the first shape entered is the hit. */
    default class_3965 method_17742(class_3959 context) {
        class_243 from = context.start, to = context.end;
        double[] start = {from.field_1352, from.field_1351, from.field_1350};
        double[] delta = {to.field_1352 - start[0], to.field_1351 - start[1], to.field_1350 - start[2]};
        int[] block = new int[3], step = new int[3];
        double[] next = new double[3], stride = new double[3];
        for (int i = 0; i < 3; i++) {
            block[i] = (int) Math.floor(start[i]);
            step[i] = (int) Math.signum(delta[i]);
            stride[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(delta[i]);
            double toEdge = step[i] > 0 ? block[i] + 1 - start[i] : start[i] - block[i];
            next[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : toEdge * stride[i];
        }
        while (true) {
            class_2338 pos = new class_2338(block[0], block[1], block[2]);
            // The context's shape type is never consulted, so every block gives its method_26220
            // shape, whereas Minecraft chooses the block shape by the context's shape type.
            List<class_238> boxes = new ArrayList<>(method_8320(pos).method_26220(this, pos).offset(pos).boxes);
            class_3610 fluid = method_8316(pos);
            if (context.fluidHandling == class_3959.class_242.field_1347 && !fluid.method_15769()) {
                boxes.add(new class_238(0, 0, 0, 1, fluid.method_15763(this, pos), 1).offset(pos));
            }
            double best = -1.0;
            for (class_238 box : boxes) {
                double t = box.clip(from, to);
                if (t >= 0.0 && (best < 0.0 || t < best)) best = t;
            }
            if (best >= 0.0) {
                return new class_3965(from.method_1019(to.method_1020(from).method_1021(best)), pos, false);
            }
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[axis] > 1.0) return new class_3965(to, class_2338.method_49638(to), true);
            block[axis] += step[axis];
            next[axis] += stride[axis];
        }
    }
}
