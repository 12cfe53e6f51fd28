// Stand-in for Minecraft's MinecraftClient (the host, not served): the game's state, its tick and
// frame, the input it hands on, and the start and stop of the mods.
package net.minecraft;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.standin.Loader;

import org.lwjgl.glfw.GLFW;

public class class_310 {
    private static final double REACH = 4.5;
    private static final WorldRenderContext RENDER_CONTEXT = new WorldRenderContext() {};
    private static class_310 instance;

    public final File field_1697;
    public final class_315 field_1690 = new class_315();
    public final class_757 field_1773 = new class_757();
    public final class_761 worldRenderer = new class_761();
    final class_327 textRenderer = new class_327();
    private final class_1041 window;
    private final Set<Integer> heldKeys = new HashSet<>();
    public class_1937 field_1687;
    public class_1657 field_1724;
    public class_1297 field_1719;
    public class_239 field_1765;
    public class_437 field_1755;
    // What the last frame read from the camera for fog, and the screen's text it drew.
    public class_5636 submersion;
    public class_2338 fogBlock;
    public List<String> screenText;

    /** Starts the game in the run directory; the mods' client entrypoints run at the end. */
    public class_310(File runDirectory) {
        instance = this;
        this.field_1697 = runDirectory;
        this.window = new class_1041();
        Loader.invokeClientEntrypoints();
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public void joinWorld(class_1937 world, class_1657 player) {
        field_1687 = world;
        field_1724 = player;
        field_1719 = player;
        world.entities.add(player);
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, window.scaledWidth, window.scaledHeight);
    }

    public boolean method_27022(class_1297 entity) {
        return entity.glowing;
    }

    /** A key press: to the screen if one is open (it handles no keys here), else to the bindings. */
    public void pressKey(int key) {
        if (field_1755 != null) return;
        for (class_304 binding : field_1690.keys) if (binding.code == key) binding.timesPressed++;
    }

    public void holdKey(int key, boolean held) {
        if (held) heldKeys.add(key); else heldKeys.remove(key);
    }

    boolean isKeyHeld(int key) {
        return heldKeys.contains(key);
    }

    public void click(double x, double y, int button) {
        if (field_1755 != null) field_1755.method_25402(x, y, button);
    }

    public void moveMouse(double dx, double dy) {
        if (field_1755 == null && field_1724 != null) field_1724.method_5872(dx, dy);
    }

    public void tick() {
        GLFW.glfwPollEvents();
        if (field_1687 != null) {
            for (class_1297 entity : field_1687.entities) entity.tick();
            updateCrosshairTarget();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    // The nearer of the block and the living entity that the camera entity looks at.
    private void updateCrosshairTarget() {
        class_243 eye = field_1719.method_5836(1.0f);
        class_243 end = eye.method_1019(class_243.method_1030(field_1719.getPitch(), field_1719.getYaw()).method_1021(REACH));
        class_239 target = field_1687.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, field_1719));
        double nearest = target.method_17784().method_1022(eye) / REACH;
        for (class_1297 entity : field_1687.entities) {
            // Spectators count here, whereas Minecraft's crosshair skips entities that are
            // spectators or cannot be hit.
            if (entity == field_1719 || !(entity instanceof class_1309)) continue;
            double t = entity.method_5829().clip(eye, end);
            if (t >= 0.0 && t < nearest) {
                nearest = t;
                target = new class_3966(entity, eye.method_1019(end.method_1020(eye).method_1021(t)));
            }
        }
        field_1765 = target;
    }

    public void render() {
        if (field_1687 != null && field_1719 != null) {
            class_5498 perspective = field_1690.method_31044();
            class_4184 camera = field_1773.method_19418();
            camera.method_19321(field_1687, field_1719, !perspective.method_31034(), perspective.method_31035(), 1.0f);
            submersion = camera.method_19334();
            fogBlock = camera.method_19328();
            worldRenderer.render(this, camera);
            WorldRenderEvents.LAST.invoker().onLast(RENDER_CONTEXT);
        }
        screenText = null;
        if (field_1755 != null) {
            class_332 context = new class_332();
            field_1755.method_25394(context, 0, 0, 1.0f);
            screenText = context.texts;
        }
    }

    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
        window.close();
    }
}
