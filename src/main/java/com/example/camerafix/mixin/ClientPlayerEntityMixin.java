/*
 * While the shared aiming flag is set, each look change also turns the shared anchor angles that
 * the camera hooks use instead of the entity's own; the hook never cancels, so the entity still
 * turns as well.
 */
package com.example.camerafix.mixin;

import com.example.camerafix.CameraFixClient;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Captures mouse input for the anchored yaw/pitch while aiming
 */
@Mixin(class_1297.class)
public class ClientPlayerEntityMixin {
    @Inject(method = "changeLookDirection", at = @At("HEAD"))
    private void onChangeLookDirection(double cursorDeltaX, double cursorDeltaY, CallbackInfo ci) {
        if (CameraFixClient.isAiming) {
            // The factor 0.15 turns raw cursor deltas into degrees, e.g. a delta of 20 moves the
            // anchor 3 degrees.
            CameraFixClient.anchorYaw += (float) cursorDeltaX * 0.15f;
            CameraFixClient.anchorPitch += (float) cursorDeltaY * 0.15f;
            // Only pitch is kept within [-90, 90]; yaw is left unbounded.
            CameraFixClient.anchorPitch = Math.max(-90.0f, Math.min(90.0f, CameraFixClient.anchorPitch));
        }
    }
}
