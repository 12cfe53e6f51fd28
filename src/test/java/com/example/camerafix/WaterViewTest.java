/*
 * Checks how the mod decides the camera's submersion and the block used for fog when the camera
 * sits near water. The pool clears y 62 and 63 around the player and fills y 62 with water,
 * leaving a stone pillar at (0, 62, 0) under the player. The tests vary pitch and the Y and Z
 * offsets, then read submersion and fogBlock after frames.
 */
package com.example.camerafix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4184;
import net.minecraft.class_5498;
import net.minecraft.class_5636;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The player stands dry on a pillar in a pool whose surface is at y 62.89 and looks up, so the
// third-person camera swings down behind toward the water. Frames only.
class WaterViewTest {
    static final class_5636 WATER = class_5636.field_27886, NONE = class_5636.field_27888;
    class_4184 camera;

    @BeforeEach
    void pool() throws Exception {
        Game.flatWorld();
        Game.world.fill(-10, 62, -10, 10, 63, 10, class_2680.AIR);
        Game.world.fill(-10, 62, -10, 10, 62, 10, class_2680.WATER);
        Game.world.fill(0, 62, 0, 0, 63, 0, class_2680.STONE);
        Game.client.field_1690.method_31043(class_5498.field_26665);
        camera = Game.client.field_1773.method_19418();
        CameraSettings.offsetY = CameraSettings.offsetZ = 0.0;
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) Game.client.render();
    }

    @Test
    void vanillaWaterWithTheCameraAboveItsWaterSurfaceBecomesNone() {
        // Vanilla leaves the camera at y 62.79 in the pool; the side offset moves it over a block
        // of shallow water whose surface is at 62.3.
        Game.world.setBlock(new class_2338(-1, 62, -3), class_2680.water(0.3f));
        Game.player.method_36457(-45f);
        frames(40);
        // With no offsets, the camera's block (0, 62, -3) is the fog block and submersion is
        // water.
        assertEquals(new class_2338(0, 62, -3), Game.client.fogBlock);
        assertEquals(WATER, Game.client.submersion);

        CameraSettings.offsetZ = 1.0;
        frames(1);
        // The offset of 1.0 shifts x from 0 to -1, into the shallow block, whose surface lies
        // below the camera.
        assertEquals(new class_2338(-1, 62, -3), class_2338.method_49638(camera.method_19326()));
        assertEquals(NONE, Game.client.submersion);
    }

    @Test
    void cameraJustUnderTheSurfaceIsForcedUnderwaterAndKeptForSixChecks() {
        // Vanilla leaves the camera in the air at y 63.1; the downward offset puts it at 62.6.
        Game.player.method_36457(-39f);
        frames(40);
        assertEquals(NONE, Game.client.submersion);

        // From 63.1, the offset of -0.5 brings the camera down to 62.6, under the 62.89 surface of
        // a full water block.
        CameraSettings.offsetY = -0.5;
        frames(1);
        class_2338 water = class_2338.method_49638(camera.method_19326());
        assertEquals(62, water.method_10264());
        assertEquals(WATER, Game.client.submersion);
        // The fog block follows the camera into its water block.
        assertEquals(water, Game.client.fogBlock);

        // Back above the surface: the grace countdown still reports water for six checks.
        CameraSettings.offsetY = 0.0;
        // There is one check per frame, so six frames still report water and the seventh reports
        // none.
        for (int i = 0; i < 6; i++) {
            frames(1);
            assertEquals(WATER, Game.client.submersion);
        }
        frames(1);
        assertEquals(NONE, Game.client.submersion);
        // With the grace over, the fog block is the air block at y 63 that the camera is back in.
        assertEquals(63, Game.client.fogBlock.method_10264());
    }
}
