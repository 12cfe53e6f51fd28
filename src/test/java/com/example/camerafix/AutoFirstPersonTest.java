/*
 * Checks the tick rule that switches third person to first person when the camera has no room, and
 * switches back once it does. Each test starts in the open after 60 ticks in third person.
 * corridorAt adds walls at x -1 and 1 around the player's x 0.5 and runs one tick, which is all
 * the switch takes.
 */
package com.example.camerafix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.class_2680;
import net.minecraft.class_5498;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AutoFirstPersonTest {
    static final class_5498 FIRST = class_5498.field_26664, THIRD = class_5498.field_26665;

    @BeforeEach
    void thirdPersonInTheOpen() throws Exception {
        Game.flatWorld();
        Game.client.field_1690.method_31043(THIRD);
        Game.play(60);
        assertEquals(THIRD, perspective());
    }

    static class_5498 perspective() {
        return Game.client.field_1690.method_31044();
    }

    void corridorAt(double z) {
        Game.world.fill(-1, 64, 5, -1, 66, 15, class_2680.STONE);
        Game.world.fill(1, 64, 5, 1, 66, 15, class_2680.STONE);
        Game.player.setPosition(0.5, 64.0, z);
        Game.play(1);
    }

    @Test
    void corridorSwitchesToFirstPersonAndTheOpenRestoresIt() {
        corridorAt(10.5);
        assertEquals(FIRST, perspective());
        Game.player.setPosition(0.5, 64.0, -10.5);
        Game.play(1);
        assertEquals(THIRD, perspective());
    }

    @Test
    void restoresOnlyWhenThereIsRoomBehind() {
        corridorAt(10.5);
        // This wall spans z -11 to -10, half a block behind the player at z -9.5 and far short of
        // the 4 the camera needs, so first person stays for all 20 ticks.
        Game.world.fill(-5, 64, -11, 5, 67, -11, class_2680.STONE);
        Game.player.setPosition(0.5, 64.0, -9.5);
        Game.play(20);
        assertEquals(FIRST, perspective());
        Game.world.fill(-5, 64, -11, 5, 67, -11, class_2680.AIR);
        Game.play(1);
        assertEquals(THIRD, perspective());
    }

    @Test
    void caveRoofSwitchesAndHoldsFirstPersonForElevenTicksAfter() {
        // The roof's underside at y 66 is only 0.38 above the eye at 65.62, and one tick switches
        // the view.
        Game.world.fill(-20, 66, -20, 20, 67, 20, class_2680.STONE);
        Game.play(1);
        assertEquals(FIRST, perspective());
        Game.world.fill(-20, 66, -20, 20, 67, 20, class_2680.AIR);
        // Eleven ticks in the open still hold first person; the twelfth restores third person.
        Game.play(11);
        assertEquals(FIRST, perspective());
        Game.play(1);
        assertEquals(THIRD, perspective());
    }

    @Test
    void lookingSteeplyUpSwitchesToFirstPerson() {
        // No ground, so the camera swinging below the player meets nothing.
        Game.world.fill(-30, 63, -30, 30, 63, 30, class_2680.AIR);
        Game.player.method_36457(-60f);
        Game.play(3);
        assertEquals(THIRD, perspective());
        // 60 degrees up keeps third person while 70 switches within two ticks, so the limit lies
        // between them.
        Game.player.method_36457(-70f);
        Game.play(2);
        assertEquals(FIRST, perspective());
        // The first tick still sees the camera's last pitch.
        Game.player.method_36457(0f);
        Game.play(2);
        assertEquals(THIRD, perspective());
    }
}
