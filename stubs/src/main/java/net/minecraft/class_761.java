// Stand-in for Minecraft's WorldRenderer (the host, not served): each frame it records which
// entities have an outline and draws the targeted block's outline into a recording consumer.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_761 {
    public final List<class_1297> outlined = new ArrayList<>();
    public class_4588 blockOutline;
    private class_1937 world;

    void render(class_310 client, class_4184 camera) {
        world = client.field_1687;
        outlined.clear();
        for (class_1297 entity : world.entities) if (client.method_27022(entity)) outlined.add(entity);
        blockOutline = null;
        // No air or world-border check on the targeted block, unlike Minecraft, which draws no
        // outline for either.
        if (client.field_1765 instanceof class_3965 hit && hit.method_17783() == class_239.class_240.field_1332
                && !client.field_1690.field_1842) {
            blockOutline = new class_4588();
            class_243 c = camera.method_19326();
            class_2338 pos = hit.method_17777();
            method_3294(new class_4587(), blockOutline, client.field_1719, c.field_1352, c.field_1351, c.field_1350,
                    pos, world.method_8320(pos));
        }
    }

    // drawBlockOutline: black at 0.4 alpha.
    private void method_3294(class_4587 matrices, class_4588 vertexConsumer, class_1297 entity, double cameraX,
            double cameraY, double cameraZ, class_2338 pos, class_2680 state) {
        // The entity is ignored; Minecraft passes it as the shape context for the outline shape.
        method_22983(matrices, vertexConsumer, state.method_26218(world, pos), pos.method_10263() - cameraX,
                pos.method_10264() - cameraY, pos.method_10260() - cameraZ, 0.0f, 0.0f, 0.0f, 0.4f, true);
    }

    /** The twelve edges of each box of the shape, moved by the offset, in the colour given. */
    public static void method_22983(class_4587 matrices, class_4588 vertexConsumer, class_265 shape, double offsetX,
            double offsetY, double offsetZ, float r, float g, float b, float a, boolean colorize) {
        for (class_238 box : shape.boxes) {
            for (int corner = 0; corner < 8; corner++) {
                for (int axis = 0; axis < 3; axis++) {
                    if ((corner >> axis & 1) != 0) continue;
                    for (int end : new int[] {corner, corner | 1 << axis}) {
                        vertexConsumer.vertex(offsetX + ((end & 1) == 0 ? box.field_1323 : box.field_1320),
                                offsetY + ((end & 2) == 0 ? box.field_1322 : box.field_1325),
                                offsetZ + ((end & 4) == 0 ? box.field_1321 : box.field_1324), r, g, b, a);
                    }
                }
            }
        }
    }
}
