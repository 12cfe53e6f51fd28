/*
 * Shares one client across the tests of a JVM and builds a fresh world and player for each test.
 * Tests reach the client, world and player through these static fields. flatWorld calls start
 * itself, so start alone is only needed for a client without a world, as in StartTest.
 */
package com.example.camerafix;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2680;
import net.minecraft.class_310;

/**
 * The stand-in game, started once in this JVM (Surefire gives each test class its own) through the
 * loader agent, with a flat stone world at y 63 built afresh for each test.
 */
final class Game {
    static Path dir;
    static class_310 client;
    static class_1937 world;
    static class_1657 player;

    static class_310 start() throws Exception {
        if (client == null) {
            // A dir set before the first start is kept. This lets SettingsFileTest write a
            // settings file for the new client to load.
            if (dir == null) dir = Files.createTempDirectory("camerafix-test");
            client = new class_310(dir.toFile());
        }
        return client;
    }

    /** A new flat world; the player stands at (0.5, 64, 0.5) looking toward +z. */
    static class_1657 flatWorld() throws Exception {
        start();
        // A new world on each call, so blocks one test adds never reach the next.
        world = new class_1937();
        world.fill(-30, 63, -30, 30, 63, 30, class_2680.STONE);
        player = new class_1657();
        player.setPosition(0.5, 64.0, 0.5);
        client.joinWorld(world, player);
        return player;
    }

    /** Ticks, each followed by three frames, as at 60 frames a second. */
    static void play(int ticks) {
        for (int i = 0; i < ticks; i++) {
            client.tick();
            for (int f = 0; f < 3; f++) client.render();
        }
    }
}
