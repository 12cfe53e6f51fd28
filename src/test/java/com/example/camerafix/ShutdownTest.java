/*
 * Checks that stopping the client clears the mod's private saved-anchor and idle-tracking flags,
 * read here by reflection. Aiming for 40 ticks, then three ticks empty-handed without moving the
 * mouse, leaves the anchor saved, so both flags are true before stop.
 */
package com.example.camerafix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_5498;

import org.junit.jupiter.api.Test;

class ShutdownTest {
    static boolean flag(String name) throws Exception {
        Field field = CameraFixClient.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(null);
    }

    @Test
    void stoppingClearsTheSavedAnchorAndIdleTracking() throws Exception {
        Game.flatWorld().mainHand = new class_1799(class_1802.field_8543, 16);
        Game.client.field_1690.method_31043(class_5498.field_26665);
        Game.play(40);
        Game.player.mainHand = class_1799.EMPTY;
        Game.play(3);
        assertEquals(true, flag("hasSavedAnchor"));
        assertEquals(true, flag("trackingInitialized"));

        Game.client.stop();
        assertEquals(false, flag("hasSavedAnchor"));
        assertEquals(false, flag("trackingInitialized"));
    }
}
