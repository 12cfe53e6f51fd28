// The example: does the host's part. The stand-in loader (the -javaagent) has applied the mod's
// mixins; this starts the stand-in game, which calls the mod's entrypoint, builds a small world,
// runs ticks and frames, presses O, clicks on the settings screen and prints what came out.
import java.nio.file.Files;
import java.nio.file.Path;

import com.example.camerafix.CameraFixClient;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_5498;

import org.lwjgl.glfw.GLFW;

/**
 * Runs the mod end to end in one process. It lays a 61 by 61 stone floor at y 63 and puts the
 * player on it in third person. The play helper then drives the client through ticks and frames,
 * and the example prints perspective, camera and outline state after each stage. The stages depend
 * on their order: the camera reaches full distance in the open, the corridor is left before the
 * mob is aimed at, and the settings screen is closed with Done before the outline colour it
 * changed is read back.
 */
public class ExampleRun {
    public static void main(String[] args) throws Exception {
        Path gameDir = Files.createTempDirectory("camerafix-example");
        class_310 client = new class_310(gameDir.toFile());
        class_1937 world = new class_1937();
        world.fill(-30, 63, -30, 30, 63, 30, class_2680.STONE);
        class_1657 player = new class_1657();
        player.setPosition(0.5, 64.0, 0.5);
        client.joinWorld(world, player);
        // The perspective the tests call THIRD.
        client.field_1690.method_31043(class_5498.field_26665);

        // The camera grows by 0.18 a frame, so the 120 frames of these 40 ticks pass the 23 it
        // needs to reach the full 4.0.
        play(client, 40);
        System.out.println("open ground, third person: perspective " + client.field_1690.method_31044()
                + ", eye " + player.method_33571() + ", camera " + client.field_1773.method_19418().method_19326()
                + ", distance " + String.format("%.2f", CameraFixClient.lastThirdPersonLen));

        // A corridor one block wide along z, walls at torso and eye height.
        world.fill(-1, 64, 5, -1, 66, 15, class_2680.STONE);
        // With walls at x -1 and 1, the player at x 0.5 stands in a one-block gap, and one tick is
        // enough to switch to first person.
        world.fill(1, 64, 5, 1, 66, 15, class_2680.STONE);
        player.setPosition(0.5, 64.0, 10.5);
        play(client, 2);
        System.out.println("in a corridor: perspective " + client.field_1690.method_31044());
        // Ten blocks the other way there is nothing behind the player, so third person comes back.
        player.setPosition(0.5, 64.0, -10.5);
        play(client, 20);
        System.out.println("back in the open: perspective " + client.field_1690.method_31044());

        // Holding this stack counts as aiming: the camera stops at 2.0 instead of 4.0, as AimTest
        // checks.
        player.mainHand = new class_1799(class_1802.field_8543, 16);
        class_1309 mob = new class_1309();
        // Three blocks straight ahead of the player, who looks toward +z, so the mob is under the
        // crosshair and gets outlined.
        mob.setPosition(0.5, 64.0, -7.5);
        world.entities.add(mob);
        play(client, 10);
        System.out.println("aiming a snowball at a mob: distance " + String.format("%.2f", CameraFixClient.lastThirdPersonLen)
                + ", mob outlined " + client.worldRenderer.outlined.contains(mob));
        player.mainHand = class_1799.EMPTY;

        // O only queues the screen; it opens during the next tick.
        client.pressKey(GLFW.GLFW_KEY_O);
        play(client, 1);
        System.out.println("after O: screen " + client.field_1755.getClass().getSimpleName());
        // Rows lie 24 pixels apart from y 200 at x 480. Shift with the left button raises X offset
        // by 0.5, then a plain right click lowers it by 0.1.
        client.holdKey(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        client.click(480, 200, 0);
        client.holdKey(GLFW.GLFW_KEY_LEFT_SHIFT, false);
        client.click(480, 200, 1);
        // 296 is row 4, outline R. A right click lowers it by 0.05, which gives 0.95 from 1.0 as
        // in OutlineTest.
        client.click(480, 296, 1);
        // screenText is only refreshed by a frame, so this render makes the labels show the
        // clicks.
        client.render();
        System.out.println("screen text: " + client.screenText);
        System.out.println("settings file: " + Files.readString(gameDir.resolve("config/camera_collision_fix.json")));
        // Row 11 is Done, which saves and closes the screen, leaving it null.
        client.click(480, 464, 0);
        System.out.println("after Done: screen " + client.field_1755);
        // Looking straight down targets the floor block, so its outline gets drawn.
        player.method_36457(90f);
        play(client, 1);
        // Indexes 3 to 6 of each vertex hold R, G, B and A.
        double[] vertex = client.worldRenderer.blockOutline.vertices.get(0);
        System.out.println("looking down: block outline RGBA " + vertex[3] + ", " + vertex[4] + ", " + vertex[5] + ", " + vertex[6]);
        // Stopping runs the mod's shutdown, which clears its saved anchor and idle tracking, as
        // ShutdownTest checks.
        client.stop();
    }

    // Ticks, each followed by three frames, as at 60 frames a second.
    private static void play(class_310 client, int ticks) {
        for (int i = 0; i < ticks; i++) {
            client.tick();
            for (int f = 0; f < 3; f++) client.render();
        }
    }
}
