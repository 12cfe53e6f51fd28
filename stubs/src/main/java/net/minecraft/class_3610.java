// Stand-in for Minecraft's FluidState (the host, not served): empty, or water of a height.
package net.minecraft;

public class class_3610 {
    public static final class_3610 EMPTY = new class_3610(0.0f);

    private final float height;

    class_3610(float height) {
        this.height = height;
    }

    public boolean method_15769() {
        return height <= 0.0f;
    }

    public boolean method_15767(class_6862 tag) {
        // Any non-empty state counts as water here; Minecraft checks the fluid's own tags.
        return tag == class_3486.field_15517 && !method_15769();
    }

    // Water with water above it fills its block.
    public float method_15763(class_1922 world, class_2338 pos) {
        return world.method_8316(pos.method_10084()).method_15769() ? height : 1.0f;
    }
}
