/*
 * Drives the settings screen as a user would. Before each test the screen is cleared, settings are
 * reset, O is pressed and one tick runs, which opens the screen. Clicks land at x 480 and y 200
 * plus 24 per row. The left button raises a value and the right lowers it, and holding shift makes
 * the step larger. Every click saves the file at once, and the tests read it back through saved.
 */
package com.example.camerafix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import com.example.camerafix.client.CameraSettingsScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SettingsScreenTest {
    // Rows of the 960 x 540 screen: X, Y, Z offset, X rotation, outline R, G, B, A, Invert,
    // Hide GUI, Reset, Done.
    static final int X_OFFSET = 0, X_ROTATION = 3, OUTLINE_A = 7, INVERT = 8, HIDE_GUI = 9, RESET = 10, DONE = 11;
    class_310 client;

    @BeforeEach
    void openWithO() throws Exception {
        Game.flatWorld();
        client = Game.client;
        client.method_1507(null);
        CameraSettings.reset();
        client.pressKey(GLFW.GLFW_KEY_O);
        Game.play(1);
        assertInstanceOf(CameraSettingsScreen.class, client.field_1755);
    }

    /**
     * Shift is released after each click so it never carries into the next one, and a frame is
     * rendered so screenText shows the new labels.
     */
    void click(int row, int button, boolean shift) {
        client.holdKey(GLFW.GLFW_KEY_LEFT_SHIFT, shift);
        client.click(480, 200 + 24 * row, button);
        client.holdKey(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        client.render();
    }

    String label(int row) {
        return client.screenText.get(row);
    }

    @Test
    void titleIsDrawnOverTheBackground() {
        // The base render blurs the background, once a frame, and draws the rows; the title is last.
        assertEquals(13, client.screenText.size());
        // The twelve rows fill indexes 0 to 11, so the title is index 12.
        assertEquals("Third Person Camera Preset 2", client.screenText.get(12));
    }

    JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(Game.dir.resolve("config/camera_collision_fix.json"))).getAsJsonObject();
    }

    @Test
    void clicksChangeSaveAndClampTheValues() throws Exception {
        click(X_OFFSET, 0, false);
        assertEquals("X Offset: 0.1 Blocks", label(X_OFFSET));
        assertEquals(0.1, saved().get("offsetX").getAsDouble(), 1e-9);
        // Shift adds 0.5, giving 0.6.
        click(X_OFFSET, 0, true);
        assertEquals("X Offset: 0.6 Blocks", label(X_OFFSET));
        click(X_OFFSET, 1, true);
        // A shift right click then a plain right click take off 0.5 and 0.1, back to 0.0.
        click(X_OFFSET, 1, false);
        assertEquals(0.0, saved().get("offsetX").getAsDouble(), 1e-9);
        // Twenty shift steps would reach -10.0, but the value stops at the -8.0 limit.
        for (int i = 0; i < 20; i++) click(X_OFFSET, 1, true);
        assertEquals(-8.0, CameraSettings.offsetX);

        // A hundred shift steps push past the 45.0 limit on X rotation.
        for (int i = 0; i < 100; i++) click(X_ROTATION, 0, true);
        assertEquals("X Rotation: 45.0°", label(X_ROTATION));
        // Outline values step by 0.05 from the 0.8 default and are shown with two decimals.
        click(OUTLINE_A, 0, false);
        assertEquals("Outline A: 0.85", label(OUTLINE_A));
        // Five shift steps would pass 1.0; the value stops there.
        for (int i = 0; i < 5; i++) click(OUTLINE_A, 0, true);
        assertEquals(1.0, saved().get("outlineA").getAsDouble());
        // A shift step down from 1.0 is 0.1, leaving 0.90.
        click(OUTLINE_A, 1, true);
        assertEquals("Outline A: 0.90", label(OUTLINE_A));
    }

    @Test
    void togglesResetAndDone() throws Exception {
        click(INVERT, 0, false);
        click(HIDE_GUI, 0, false);
        assertEquals("Invert: true", label(INVERT));
        assertEquals("Hide GUI: true", label(HIDE_GUI));
        // The screen applies Hide GUI to the options at once, without waiting for a tick.
        assertTrue(client.field_1690.field_1842);
        assertTrue(saved().get("invert").getAsBoolean() && saved().get("hideGui").getAsBoolean());
        // Changes X offset so that Reset has something to undo.
        click(X_OFFSET, 0, false);

        click(RESET, 0, false);
        assertEquals("X Offset: 0.0 Blocks", label(X_OFFSET));
        assertEquals("Invert: false", label(INVERT));
        assertEquals(false, client.field_1690.field_1842);
        assertEquals(0.0, saved().get("offsetX").getAsDouble());

        // Set without a click, so only Done's save can put it in the file.
        CameraSettings.offsetY = 3.0;
        click(DONE, 0, false);
        assertNull(client.field_1755);
        assertEquals(3.0, saved().get("offsetY").getAsDouble());
    }

    @Test
    void oDoesNotReplaceAnotherScreen() {
        client.method_1507(null);
        // O is pressed, then another screen opens before the tick that would handle the key; that
        // tick must not replace the other screen.
        client.pressKey(GLFW.GLFW_KEY_O);
        class_437 other = new class_437(class_2561.method_43470("Other")) {};
        client.method_1507(other);
        Game.play(1);
        assertSame(other, client.field_1755);
    }
}
