/*
 * Checks what the loader must have done at start. The entrypoint registered the O key binding with
 * its translation key and category, and the camera carries the CameraDuck methods. The camera
 * injection runs on the first render and places the camera at one 0.18 step from zero.
 */
package com.example.camerafix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.example.camerafix.duck.CameraDuck;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_5498;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class StartTest {
    @Test
    void modStartsThroughTheLoaderWithItsMixins() throws Exception {
        class_310 client = Game.start();
        class_304 open = client.field_1690.keys.stream().filter(k -> k.code == GLFW.GLFW_KEY_O).findFirst().orElseThrow();
        assertEquals("key.camerafix.open", open.translationKey);
        assertEquals("category.camerafix", open.category);

        assertInstanceOf(CameraDuck.class, client.field_1773.method_19418());
        Game.flatWorld();
        client.field_1690.method_31043(class_5498.field_26665);
        client.render();
        // The TAIL injection re-placed the camera at the first smoothing step.
        assertEquals(0.18, CameraFixClient.lastThirdPersonLen, 1e-9);
    }
}
