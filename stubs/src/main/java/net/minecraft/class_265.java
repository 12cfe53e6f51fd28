// Stand-in for Minecraft's VoxelShape (the host, not served): a list of boxes.
package net.minecraft;

import java.util.List;

public class class_265 {
    public static final class_265 EMPTY = new class_265(List.of());
    public static final class_265 FULL_CUBE = new class_265(List.of(new class_238(0, 0, 0, 1, 1, 1)));

    public final List<class_238> boxes;

    public class_265(List<class_238> boxes) {
        this.boxes = boxes;
    }

    public boolean method_1110() {
        return boxes.isEmpty();
    }

    public class_265 offset(class_2338 pos) {
        return new class_265(boxes.stream().map(b -> b.offset(pos)).toList());
    }
}
