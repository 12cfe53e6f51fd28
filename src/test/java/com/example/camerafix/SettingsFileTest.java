/*
 * Checks that the settings file under the game folder is read at start and by load, key by key,
 * and written in full by reset. Game.dir is set before the first start so that the new client
 * finds the file.
 */
package com.example.camerafix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SettingsFileTest {
    static Path file() {
        return Game.dir.resolve("config").resolve("camera_collision_fix.json");
    }

    @Test
    void fileIsLoadedAtStartKeyByKeyAndHideGuiHidesTheHud() throws Exception {
        Game.dir = Files.createTempDirectory("camerafix-test");
        Files.createDirectories(file().getParent());
        Files.writeString(file(), "{\"offsetX\": 2.5, \"hideGui\": true}");
        Game.flatWorld();
        assertEquals(2.5, CameraSettings.offsetX);
        // Keys missing from the file keep their defaults.
        assertEquals(0.0, CameraSettings.offsetY);
        assertEquals(0.8, CameraSettings.outlineA);
        assertEquals(false, Game.client.field_1690.field_1842);
        Game.play(1);
        // hideGui reaches the options flag only on the first tick, not at load.
        assertEquals(true, Game.client.field_1690.field_1842);

        // Broken JSON changes nothing; a bad value stops the load after the keys before it.
        Files.writeString(file(), "{\"offsetX\": 7");
        CameraSettings.load();
        assertEquals(2.5, CameraSettings.offsetX);
        // Keys are read in order: offsetY is taken, "far" fails on offsetZ, and invert after it is
        // never read.
        Files.writeString(file(), "{\"offsetY\": 1.5, \"offsetZ\": \"far\", \"invert\": true}");
        CameraSettings.load();
        assertEquals(1.5, CameraSettings.offsetY);
        assertEquals(false, CameraSettings.invert);

        Files.delete(file());
        // A missing file leaves the current values as they are.
        CameraSettings.load();
        assertEquals(1.5, CameraSettings.offsetY);
        // reset writes every key, in this order, with no spaces.
        CameraSettings.reset();
        assertEquals("{\"offsetX\":0.0,\"offsetY\":0.0,\"offsetZ\":0.0,\"invert\":false,\"hideGui\":false,"
                + "\"xRotationDegrees\":0.0,\"collisionMargin\":0.1,\"outlineR\":1.0,\"outlineG\":1.0,"
                + "\"outlineB\":0.0,\"outlineA\":0.8}", Files.readString(file()));
    }
}
