/*
 * Tests camera placement frame by frame: growth toward 4.0 by a fixed 0.18 a frame, the side
 * offset, stopping short of walls by collisionMargin, and the 2.0 aim stop. Offsets and the margin
 * are set before each test because these static settings outlive a test within the JVM.
 */
package com.example.camerafix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2680;
import net.minecraft.class_4184;
import net.minecraft.class_5498;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Frames only: the camera placement of CameraOffsetMixin, without the tick's perspective rules.
class CameraPlacementTest {
    class_4184 camera;

    @BeforeEach
    void thirdPersonInTheOpen() throws Exception {
        Game.flatWorld();
        Game.client.field_1690.method_31043(class_5498.field_26665);
        camera = Game.client.field_1773.method_19418();
        CameraSettings.offsetX = CameraSettings.offsetZ = 0.0;
        CameraSettings.collisionMargin = 0.1;
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) Game.client.render();
    }

    @Test
    void cameraGrowsBySmoothingStepUpToVanillaDistanceBehindTheEye() {
        // The first frame sets the baseline. Each later frame must be exactly the previous length
        // plus 0.18, capped at 4.0: 0.18, 0.36 and so on to 3.96, then 4.0.
        Game.client.render();
        double previous = CameraFixClient.lastThirdPersonLen;
        for (int i = 0; i < 30; i++) {
            Game.client.render();
            assertEquals(Math.min(4.0, previous + 0.18), CameraFixClient.lastThirdPersonLen, 1e-9);
            previous = CameraFixClient.lastThirdPersonLen;
        }
        // Looking toward +z, the camera is 4 blocks back toward -z at eye height.
        assertEquals(0.5 - 4.0, camera.method_19326().field_1350, 1e-9);
        // Eye height: the player's feet at 64 plus 1.62.
        assertEquals(65.62, camera.method_19326().field_1351, 1e-9);

        // offsetZ moves the camera sideways along x, from 0.5 by 1.0 to -0.5, and does it fully
        // within one frame.
        CameraSettings.offsetZ = 1.0;
        frames(1);
        assertEquals(-0.5, camera.method_19326().field_1352, 1e-6);
    }

    @Test
    void wallBehindStopsTheCameraShortByTheMargin() {
        // Full distance would put the camera at z -3.5, past the wall, so collision decides the
        // position: -2 + 0.3 = -1.7.
        Game.world.fill(-5, 64, -3, 5, 68, -3, class_2680.STONE);
        CameraSettings.offsetX = 1.0;
        CameraSettings.collisionMargin = 0.3;
        frames(40);
        // The wall's face is at z -2; the camera keeps the margin from it.
        assertEquals(-1.7, camera.method_19326().field_1350, 1e-5);
    }

    @Test
    void aimStopsAtTwoBlocksUnlessCollisionIsCloser() {
        frames(30);
        Game.player.mainHand = new class_1799(class_1802.field_8543, 16);
        // The aim stop takes effect within one frame, with no smoothing on the way down from 4.0.
        frames(1);
        assertEquals(2.0, CameraFixClient.lastThirdPersonLen, 1e-9);

        // A wall 1.5 blocks behind the eye: the collision length is kept, no aim-stop on top.
        Game.world.fill(-5, 64, -1, 5, 68, -1, class_2680.STONE);
        frames(10);
        // A length under 1.9, the aim stop minus the margin, shows that the collision length
        // stands on its own.
        assertTrue(CameraFixClient.lastThirdPersonLen < 2.0 - CameraSettings.collisionMargin);
        Game.player.mainHand = class_1799.EMPTY;
    }
}
