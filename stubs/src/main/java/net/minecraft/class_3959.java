// Stand-in for Minecraft's RaycastContext (the host, not served).
package net.minecraft;

public class class_3959 {
    final class_243 start, end;
    final class_242 fluidHandling;

    /**
     * Shape type and entity are dropped; Minecraft keeps them to pick each block's shape.
     */
    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.fluidHandling = fluidHandling;
    }

    public enum class_3960 { field_17558 }

    // None ignores fluids, any also hits a fluid up to its surface.
    public enum class_242 { field_1348, field_1347 }
}
