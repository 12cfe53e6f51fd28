// Stand-in for Minecraft's BlockState (the host, not served): air, a solid full cube, or water.
package net.minecraft;

public class class_2680 {
    public static final class_2680 AIR = new class_2680("air", class_265.EMPTY, class_3610.EMPTY);
    public static final class_2680 STONE = new class_2680("stone", class_265.FULL_CUBE, class_3610.EMPTY);
    public static final class_2680 WATER = water(8.0f / 9.0f);

    private final String name;
    private final class_265 shape;
    final class_3610 fluid;

    private class_2680(String name, class_265 shape, class_3610 fluid) {
        this.name = name;
        this.shape = shape;
        this.fluid = fluid;
    }

    /** Water whose surface is this far above the block's bottom when no water is above it. */
    public static class_2680 water(float height) {
        return new class_2680("water", class_265.EMPTY, new class_3610(height));
    }

    public boolean method_26215() {
        return this == AIR;
    }

    public class_265 method_26220(class_1922 world, class_2338 pos) {
        // World and position are ignored, and method_26218 returns the same shape, whereas
        // Minecraft's shapes can vary by position and differ between collision and outline.
        return shape;
    }

    public class_265 method_26218(class_1922 world, class_2338 pos) {
        return shape;
    }

    @Override
    public String toString() {
        return name;
    }
}
