// Stand-in for Minecraft's Camera (the host, not served): placed at the focused entity's eye with
// its look angles and, in third person, pulled back up to 4 blocks, short of blocks.
package net.minecraft;

public class class_4184 {
    private boolean ready;
    private class_1922 area;
    private class_1297 field_18711;
    private class_243 field_18712 = class_243.field_1353;
    private class_2338 blockPos = new class_2338(0, 0, 0);
    private float yaw, pitch;
    private boolean thirdPerson;

    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        this.ready = true;
        this.area = area;
        this.field_18711 = focusedEntity;
        this.thirdPerson = thirdPerson;
        setRotation(focusedEntity.method_5705(tickDelta), focusedEntity.method_5695(tickDelta));
        // The entity's eye position is taken as is; Minecraft lerps the feet position and a
        // smoothed eye height.
        setPos(focusedEntity.method_5836(tickDelta));
        if (thirdPerson) {
            if (inverseView) setRotation(yaw + 180.0f, -pitch);
            method_19324(-clipToSpace(4.0f), 0.0f, 0.0f);
        }
    }

    private void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void setPos(class_243 pos) {
        this.field_18712 = pos;
        this.blockPos = class_2338.method_49638(pos);
    }

    // Rays from eight corners of a small cube around the eye; the nearest block shortens the pull.
    private float clipToSpace(float distance) {
        class_243 back = class_243.method_1030(pitch, yaw).method_1021(-distance);
        for (int i = 0; i < 8; i++) {
            class_243 from = field_18712.method_1031((i & 1) * 0.2 - 0.1, (i >> 1 & 1) * 0.2 - 0.1, (i >> 2 & 1) * 0.2 - 0.1);
            class_239 hit = area.method_17742(new class_3959(from, from.method_1019(back),
                    class_3959.class_3960.field_17558, class_3959.class_242.field_1348, field_18711));
            if (hit.method_17783() != class_239.class_240.field_1333) {
                distance = Math.min(distance, (float) hit.method_17784().method_1022(from));
            }
        }
        return distance;
    }

    /** Moves along the view: forward, up and to the left. */
    public void method_19324(float forward, float up, float left) {
        class_243 f = class_243.method_1030(pitch, yaw), u = class_243.method_1030(pitch - 90.0f, yaw);
        setPos(field_18712.method_1019(f.method_1021(forward)).method_1019(u.method_1021(up))
                .method_1019(u.method_1036(f).method_1021(left)));
    }

    public class_243 method_19326() { return field_18712; }
    public class_2338 method_19328() { return blockPos; }
    public float method_19330() { return yaw; }
    public float method_19329() { return pitch; }
    public boolean method_19333() { return thirdPerson; }

    // Water at the camera's block, below its surface.
    public class_5636 method_19334() {
        if (!ready) return class_5636.field_27888;
        class_3610 fluid = area.method_8316(blockPos);
        if (fluid.method_15767(class_3486.field_15517)
                && field_18712.field_1351 < blockPos.method_10264() + fluid.method_15763(area, blockPos)) {
            return class_5636.field_27886;
        }
        // Lava and powder snow are never reported; Minecraft also checks the near plane's corners
        // for them.
        return class_5636.field_27888;
    }
}
