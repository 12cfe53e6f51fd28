/*
 * Checks the two outline features: living entities under the crosshair get an outline, and the
 * targeted block's outline uses the colour from the settings.
 */
package com.example.camerafix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.example.camerafix.client.CameraSettingsScreen;

import net.minecraft.class_1309;
import net.minecraft.class_761;

import org.junit.jupiter.api.Test;

class OutlineTest {
    @Test
    void livingEntityUnderTheCrosshairIsOutlined() throws Exception {
        Game.flatWorld();
        class_1309 mob = new class_1309(), aside = new class_1309();
        // The mob is three blocks ahead on the player's line of sight; aside stands 5 blocks to
        // the side and is not targeted.
        mob.setPosition(0.5, 64.0, 3.0);
        aside.setPosition(5.5, 64.0, 3.0);
        Game.world.entities.addAll(List.of(mob, aside));
        class_761 renderer = Game.client.worldRenderer;
        Game.play(1);
        assertEquals(List.of(mob), renderer.outlined);

        // Not under the crosshair, the original answer stands: here glowing.
        aside.glowing = true;
        // A spectator under the crosshair gets no outline from the crosshair rule, while aside,
        // which glows, stays outlined.
        mob.spectator = true;
        Game.play(1);
        assertEquals(List.of(aside), renderer.outlined);
    }

    @Test
    void targetedBlockOutlineUsesTheConfiguredColour() throws Exception {
        Game.flatWorld().method_36457(90f);
        // Reset gives the default colour 1, 1, 0, 0.8 checked below.
        CameraSettings.reset();
        Game.play(1);
        // Twelve edges of the block under the player.
        List<double[]> drawn = Game.client.worldRenderer.blockOutline.vertices;
        // Two vertices per edge give 24.
        assertEquals(24, drawn.size());
        for (double[] v : drawn) assertArrayEquals(new double[] {1.0, 1.0, 0.0, 0.8}, new double[] {v[3], v[4], v[5], v[6]}, 1e-6);

        Game.client.method_1507(new CameraSettingsScreen());
        // Row 4 is outline R. A right click lowers it by 0.05 to 0.95, and the next frame draws
        // with the new value.
        Game.client.click(480, 200 + 24 * 4, 1);
        Game.client.render();
        assertEquals(0.95, Game.client.worldRenderer.blockOutline.vertices.get(0)[3], 1e-6);
    }
}
