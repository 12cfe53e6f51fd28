/*
 * Runs first in the client's outline query and forces true only when the queried entity is the one
 * under the current hit result; on every early return no value is set, so the normal outline check
 * decides.
 */
package com.example.camerafix.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3966;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Force outline rendering for the player's current crosshair target if it is a living, non-spectator entity.
 */
@Mixin(class_310.class)
public class MinecraftClientMixin {

    @Inject(method = "hasOutline", at = @At("HEAD"), cancellable = true)
    private void camerafix$forceOutline(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        class_310 mc = class_310.method_1551();
        class_239 hr = mc.field_1765;
        // Block hits and misses are not entity hits, so they fall through here.
        if (!(hr instanceof class_3966 ehr)) return;

        class_1297 target = ehr.method_17782();
        // This is reference identity, so only the exact targeted instance is outlined.
        if (target != entity) return;
        if (!(target instanceof class_1309)) return;
        // Targets for which method_7325 returns true keep the normal result.
        if (target.method_7325()) return;

        cir.setReturnValue(true);
    }
}
