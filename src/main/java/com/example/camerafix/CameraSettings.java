/*
 * Holds the camera preset as static fields shared by the whole program, turns the three offsets
 * into a vector from yaw and pitch, and keeps the fields in camera_collision_fix.json under a
 * config directory. load reads only the keys that are present, so a partial file leaves the other
 * fields as they are. save writes every field. reset puts the defaults back and then saves them,
 * so the file is overwritten.
 */
package com.example.camerafix;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_243;
import net.minecraft.class_310;

/**
 * Every field is static, so an edit made by the settings screen is seen by computeOffset the next
 * time it is called.
 */
public class CameraSettings {
    public static double offsetX = 0.0; // backward/forward
    public static double offsetY = 0.0; // up/down
    public static double offsetZ = 0.0; // to the right/left
    public static boolean invert = false;
    public static boolean hideGui = false;
    /**
     * Used only when nonzero; edits from the screen stay within -45 to 45 degrees.
     */
    public static double xRotationDegrees = 0.0; // rotation of the offset around the X axis
    /**
     * Saved, loaded and reset here, but the screen has no control for it, so it changes only
     * through the file.
     */
    public static double collisionMargin = 0.1;
    // Outline color RGBA
    public static double outlineR = 1.0;
    /**
     * Components are fractions from 0 to 1, which the screen enforces when editing; the defaults
     * are R 1, G 1, B 0 with alpha 0.8.
     */
    public static double outlineG = 1.0;
    public static double outlineB = 0.0;
    public static double outlineA = 0.8;

    /**
     * Uses the same values as the field initializers, so a changed default must be changed in both
     * places; the final save replaces the file's contents instead of just ignoring them.
     */
    public static void reset() {
        offsetX = 0.0;
        offsetY = 0.0;
        offsetZ = 0.0;
        invert = false;
        hideGui = false;
        xRotationDegrees = 0.0;
        collisionMargin = 0.1;
        outlineR = 1.0;
        outlineG = 1.0;
        outlineB = 0.0;
        outlineA = 0.8;
        save();
    }

    // Compute camera offset vector based on player's yaw & pitch
    public static class_243 computeOffset(float yaw, float pitch) {
        // Base vectors aligned with camera rotation
        class_243 forward = class_243.method_1030(pitch, yaw).method_1029();
        // Up is fixed to the world vertical and does not follow pitch.
        class_243 up = new class_243(0.0, 1.0, 0.0);
        class_243 right = forward.method_1036(up).method_1029();

        // Only the sideways axis is flipped, so the same positive offsetZ puts the camera on the
        // other side while forward and up are unchanged.
        if (invert) {
            right = right.method_1021(-1.0);
        }

        // Compose target position relative to the pivot
        class_243 v = forward.method_1021(-offsetX)
                    .method_1019(up.method_1021(offsetY))
                    .method_1019(right.method_1021(offsetZ));

        // Apply additional X rotation of the computed offset
        if (xRotationDegrees != 0.0) {
            // The rotation applies to the whole composed offset, including its sideways part;
            // degrees are converted to radians and narrowed to float.
            v = v.method_1037((float) Math.toRadians(xRotationDegrees));
        }
        return v;
    }

    /**
     * Returns with nothing changed when the file does not exist. Any failure, such as malformed
     * JSON, a root that is not an object or a value of the wrong type, is swallowed. Keys read
     * before the failure keep their new values, and later ones keep their old values.
     */
    public static void load() {
        class_310 client = class_310.method_1551();
        // The path must match the one in save, or settings would be written to a file that is
        // never read.
        Path path = client.field_1697.toPath().resolve("config").resolve("camera_collision_fix.json");
        if (!Files.exists(path)) return;
        try {
            String json = Files.readString(path, StandardCharsets.UTF_8);
            JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
            if (obj.has("offsetX")) offsetX = obj.get("offsetX").getAsDouble();
            if (obj.has("offsetY")) offsetY = obj.get("offsetY").getAsDouble();
            if (obj.has("offsetZ")) offsetZ = obj.get("offsetZ").getAsDouble();
            if (obj.has("invert")) invert = obj.get("invert").getAsBoolean();
            if (obj.has("hideGui")) hideGui = obj.get("hideGui").getAsBoolean();
            if (obj.has("xRotationDegrees")) xRotationDegrees = obj.get("xRotationDegrees").getAsDouble();
            if (obj.has("collisionMargin")) collisionMargin = obj.get("collisionMargin").getAsDouble();
            if (obj.has("outlineR")) outlineR = obj.get("outlineR").getAsDouble();
            if (obj.has("outlineG")) outlineG = obj.get("outlineG").getAsDouble();
            if (obj.has("outlineB")) outlineB = obj.get("outlineB").getAsDouble();
            if (obj.has("outlineA")) outlineA = obj.get("outlineA").getAsDouble();
        } catch (Exception ignored) {}
    }

    /**
     * Creates the config directory when it is missing, then writes all eleven fields as one JSON
     * object. IO errors are ignored, so the values in memory stay in effect even when the file is
     * not updated.
     */
    public static void save() {
        class_310 client = class_310.method_1551();
        Path dir = client.field_1697.toPath().resolve("config");
        Path path = dir.resolve("camera_collision_fix.json");
        try {
            if (!Files.exists(dir)) {
                Files.createDirectories(dir);
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("offsetX", offsetX);
            obj.addProperty("offsetY", offsetY);
            obj.addProperty("offsetZ", offsetZ);
            obj.addProperty("invert", invert);
            obj.addProperty("hideGui", hideGui);
            obj.addProperty("xRotationDegrees", xRotationDegrees);
            obj.addProperty("collisionMargin", collisionMargin);
            obj.addProperty("outlineR", outlineR);
            obj.addProperty("outlineG", outlineG);
            obj.addProperty("outlineB", outlineB);
            obj.addProperty("outlineA", outlineA);
            Gson gson = new Gson();
            String json = gson.toJson(obj);
            Files.writeString(path, json, StandardCharsets.UTF_8);
        } catch (IOException ignored) {}
    }
}
