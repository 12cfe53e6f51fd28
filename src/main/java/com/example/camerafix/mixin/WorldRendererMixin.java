/*
 * Takes over block outline drawing whenever a client player exists. It computes the block's
 * position relative to the camera, gets the block state's outline shape for the current world and
 * draws it through the renderer's static shape helper. The colour and alpha come from
 * CameraSettings as doubles cast to float, and the normal drawing is then cancelled. With no
 * player the hook does nothing and the default outline is drawn.
 */
package com.example.camerafix.mixin;

import com.example.camerafix.CameraSettings;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts the block outline rendering.
 * Replaces the default outline with one drawn in the configured colour.
 */
@Mixin(class_761.class)
public class WorldRendererMixin {

    /**
     * HEAD plus cancellable lets this hook replace the original method entirely.
     */
    @Inject(
        method = "drawBlockOutline",
        at = @At("HEAD"),
        cancellable = true
    )
    private void onDrawBlockOutline(
        class_4587 matrices,
        class_4588 vertexConsumer,
        class_1297 entity,
        double cameraX, double cameraY, double cameraZ,
        class_2338 pos,
        class_2680 state,
        CallbackInfo ci
    ) {
        class_310 client = class_310.method_1551();
        
        // This check gates both the custom draw and the cancel, so both happen together or not at
        // all.
        if (client.field_1724 != null) {
            // Calculate relative coordinates
            double x = pos.method_10263() - cameraX;
            // Subtracting the camera coordinates gives camera-relative offsets, e.g. block y 64
            // with camera y 65.62 gives -1.62.
            double y = pos.method_10264() - cameraY;
            double z = pos.method_10260() - cameraZ;
            
            // Get the outline shape
            class_265 shape = state.method_26218(client.field_1687, pos);
            
            // Render customized outline
            class_761.method_22983(
                matrices, 
                vertexConsumer, 
                shape, 
                x, y, z, 
                (float) CameraSettings.outlineR, 
                (float) CameraSettings.outlineG, 
                (float) CameraSettings.outlineB, 
                (float) CameraSettings.outlineA,
                true
            );
            
            // Cancel original rendering
            ci.cancel();
        }
    }
}
