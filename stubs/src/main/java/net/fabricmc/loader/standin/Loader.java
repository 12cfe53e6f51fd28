// Stand-in for Fabric Loader's launch (the host, not served): a Java agent that boots the real
// Mixin with the stand-in service, adds the mixin configs of every fabric.mod.json on the class
// path, runs the game's and the mods' classes through the Mixin transformer, and calls the
// client entrypoints when the game asks.
package net.fabricmc.loader.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Loader {
    // Libraries and the loader itself are never transformed.
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "com/google/", "org/junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/maven/",
            "org/lwjgl/", "net/fabricmc/loader/standin/"};

    /**
     * Fabric Loader runs through its own launcher and class loader rather than a Java agent.
     */
    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        for (JsonObject mod : modJsons()) {
            if (mod.has("mixins")) {
                // Only plain strings are accepted here; Fabric Loader also accepts objects naming
                // a config and an environment.
                for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null) return null;
                for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    return transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    // The JVM would swallow this and load the class untransformed.
                    System.err.println("Mixin failed on " + name);
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    /** Called by the game during its start, as Fabric does: every "client" entrypoint. */
    public static void invokeClientEntrypoints() {
        for (JsonObject mod : modJsons()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has("client")) continue;
            // Only class names are accepted here; Fabric Loader also accepts Class::member
            // references and objects naming a language adapter.
            for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                try {
                    Object instance = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                    ((ClientModInitializer) instance).onInitializeClient();
                } catch (ReflectiveOperationException e) {
                    // Fabric Loader reports entrypoint failures as EntrypointException instead.
                    throw new IllegalStateException("Cannot start entrypoint " + name, e);
                }
            }
        }
    }

    private static List<JsonObject> modJsons() {
        try {
            List<JsonObject> mods = new ArrayList<>();
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(in).getAsJsonObject());
                }
            }
            return mods;
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
    }
}
