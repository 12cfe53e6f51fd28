/*
 * Implemented by the camera itself, as StartTest checks, so code can cast the camera to reach the
 * override.
 */
package com.example.camerafix.duck;

import net.minecraft.class_2338;

/**
 * Added to the camera by CameraSubmersionMixin: the water block reported by getBlockPos while
 * the underwater state is forced, or null.
 */
public interface CameraDuck {
    void setWaterPosOverride(class_2338 pos);

    class_2338 getWaterPosOverride();
}
