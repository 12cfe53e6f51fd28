/*
 * Checks the aim anchor. While an aiming item is held, the camera keeps fixed angles that only the
 * mouse moves, and each tick turns the player toward what the crosshair shows. Every test starts
 * from a fresh flat world after 40 ticks in third person with no side offset.
 */
package com.example.camerafix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_4184;
import net.minecraft.class_5498;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AimTest {
    class_1657 player;
    class_4184 camera;

    @BeforeEach
    void thirdPersonInTheOpen() throws Exception {
        player = Game.flatWorld();
        Game.client.field_1690.method_31043(class_5498.field_26665);
        camera = Game.client.field_1773.method_19418();
        CameraSettings.offsetZ = 0.0;
        // 40 ticks give 120 frames, well past the 23 that steps of 0.18 need to reach 4.0.
        Game.play(40);
    }

    @Test
    void aimAnchorsTheCameraAndTheMouseMovesTheAnchor() {
        player.mainHand = new class_1799(class_1802.field_8543, 16);
        Game.play(2);
        // Two ticks are enough for the length to drop from 4.0 to the 2.0 aim stop.
        assertEquals(2.0, CameraFixClient.lastThirdPersonLen, 1e-9);

        // A mouse move of 100 by 60 turns the anchor by 15 and 9 degrees from 0.
        Game.client.moveMouse(100, 60);
        Game.play(2);
        // The tick turns the player toward the crosshair, yet the camera keeps the anchor.
        assertEquals(15.0f, CameraFixClient.anchorYaw, 1e-4);
        assertEquals(9.0f, CameraFixClient.anchorPitch, 1e-4);
        assertEquals(15.0f, camera.method_19330(), 1e-4);
        assertEquals(9.0f, camera.method_19329(), 1e-4);
        assertEquals(15.0f, player.getYaw(), 1e-3);

        // Aim ends; the saved anchor goes as soon as the camera moves, so the next aim takes the
        // camera's angles.
        player.mainHand = class_1799.EMPTY;
        // With aim ended, a move of 200 turns the camera by 30 degrees, from 15 to 45, and that
        // movement drops the saved anchor.
        Game.play(2);
        Game.client.moveMouse(200, 0);
        Game.play(2);
        player.mainHand = new class_1799(class_1802.field_8543, 16);
        // One tick is enough here. The new anchor is the camera's 45, not the old 15, and the
        // player turns to match it.
        Game.client.tick();
        assertEquals(45.0f, player.getYaw(), 1e-3);
        assertEquals(45.0f, CameraFixClient.anchorYaw, 1e-3);
        player.mainHand = class_1799.EMPTY;
    }

    @Test
    void bowWithArrowsNeedsTheRightButton() {
        // Arrows in the inventory and a bow in hand, with no button pressed, are not aiming: there
        // is no crosshair and the length stays at 4.0.
        player.method_31548().stacks.add(new class_1799(class_1802.field_8107, 16));
        player.mainHand = new class_1799(class_1802.field_8102, 1);
        Game.play(10);
        assertFalse(CameraFixClient.shouldRenderCrosshair(player));
        assertEquals(4.0, CameraFixClient.lastThirdPersonLen, 1e-9);
        player.mainHand = class_1799.EMPTY;
        player.method_31548().stacks.clear();
    }

    @Test
    void playerFacesWhatTheCameraCentreRayHits() {
        Game.world.fill(-10, 64, 10, 10, 70, 10, class_2680.STONE);
        // A side offset of 1.5 makes the camera's ray differ from the eye's view, so the player's
        // yaw cannot just copy the camera's.
        CameraSettings.offsetZ = 1.5;
        player.mainHand = new class_1799(class_1802.field_8399, 1);
        player.mainHand.charged = true;
        Game.play(10);
        class_243 from = camera.method_19326();
        class_243 dir = class_243.method_1030(camera.method_19329(), camera.method_19330());
        // Finds where the centre ray crosses the plane z 10, the wall's near face, by scaling the
        // ray so its z step reaches that plane.
        class_243 hit = from.method_1019(dir.method_1021((10.0 - from.field_1350) / dir.field_1350));
        class_243 aim = hit.method_1020(player.method_33571());
        // Yaw and pitch from the eye to that point. Yaw 0 looks toward +z: for direction (0, 0,
        // 1), atan2 gives 90, and subtracting 90 gives 0.
        float expectedYaw = (float) Math.toDegrees(Math.atan2(aim.field_1350, aim.field_1352)) - 90f;
        // The hit lies more than 1 degree from the camera's yaw, so the check below proves the
        // player turned toward the hit rather than copying the camera.
        assertNotEquals(camera.method_19330(), expectedYaw, 1.0f);
        assertEquals(expectedYaw, player.getYaw(), 1e-3);
        assertEquals((float) -Math.toDegrees(Math.atan2(aim.field_1351, aim.method_37267())), player.getPitch(), 1e-3);
        player.mainHand = class_1799.EMPTY;
    }
}
