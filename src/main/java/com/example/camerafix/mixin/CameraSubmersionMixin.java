package com.example.camerafix.mixin;

import com.example.camerafix.duck.CameraDuck;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3486;
import net.minecraft.class_3610;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4184;
import net.minecraft.class_5636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adjusts the camera submersion type in third person near the water surface.
 * Uses waterPosOverride to report a water block position while the underwater state is forced.
 */
@Mixin(class_4184.class)
public abstract class CameraSubmersionMixin implements CameraDuck {

    @Shadow public abstract class_243 method_19326();
    
    @Shadow private class_1297 field_18711;

    /**
     * While non-null, getBlockPos on this camera returns this position instead.
     */
    @Unique
    private class_2338 waterPosOverride = null;

    /**
     * Selects the looser closeness threshold on the next check.
     */
    @Unique private boolean wasForcedUnderwater = false;
    /**
     * Grace countdown. While it is positive, each failed check still reports field_27886 and
     * decrements it. Forcing sets it to 6.
     */
    @Unique private int forcedUnderwaterFrames = 0;

    // Check if the focused entity's eyes are submerged
    @Unique
    private boolean isEntityEyesSubmerged(class_310 mc) {
        if (field_18711 == null) return false;
        class_243 eyePos = field_18711.method_33571();
        class_2338 pos = class_2338.method_49638(eyePos);
        // Callers reach this only after checking that the world is non-null.
        class_3610 fluidState = mc.field_1687.method_8316(pos);
        if (fluidState.method_15767(class_3486.field_15517)) {
            float fluidHeight = fluidState.method_15763(mc.field_1687, pos);
            // Example: a block at y 62 with fluid height 0.875 puts the surface at 62.875.
            double waterSurfaceY = pos.method_10264() + fluidHeight;
            // Eyes are submerged if below the water surface
            return eyePos.field_1351 < waterSurfaceY;
        }
        return false;
    }

    @Override
    public void setWaterPosOverride(class_2338 pos) {
        this.waterPosOverride = pos;
    }

    @Override
    public class_2338 getWaterPosOverride() {
        return this.waterPosOverride;
    }

    @Inject(method = "getBlockPos", at = @At("HEAD"), cancellable = true)
    private void onGetBlockPos(CallbackInfoReturnable<class_2338> cir) {
        if (this.waterPosOverride != null) {
            cir.setReturnValue(this.waterPosOverride);
        }
    }

    /**
     * Injected at RETURN so the result computed by getSubmersionType can be inspected and
     * replaced.
     */
    @Inject(method = "getSubmersionType", at = @At("RETURN"), cancellable = true)
    private void onGetSubmersionType(CallbackInfoReturnable<class_5636> cir) {
        class_310 mc = class_310.method_1551();
        
        // Vanilla first, then detect camera-above-water, track sticky frames
        if (cir.getReturnValue() == class_5636.field_27886) {
            if (mc.field_1687 != null) {
                class_243 camPos = this.method_19326();
                class_2338 camBlock = class_2338.method_49638(camPos);
                class_3610 camState = mc.field_1687.method_8316(camBlock);
                if (camState.method_15767(class_3486.field_15517)) {
                    float fluidHeight = camState.method_15763(mc.field_1687, camBlock);
                    double waterSurfaceY = camBlock.method_10264() + fluidHeight;
                    // The camera sits at or above the water surface inside its own block.
                    if (camPos.field_1351 >= waterSurfaceY) {
                        // camera above water surface; keep the vanilla result while the player's eyes are submerged
                        if (isEntityEyesSubmerged(mc)) {
                            return;
                        }
                        // Replaces field_27886 and clears all sticky state and the position
                        // override.
                        cir.setReturnValue(class_5636.field_27888);
                        wasForcedUnderwater = false;
                        forcedUnderwaterFrames = 0;
                        setWaterPosOverride(null);
                        return;
                    }
                }
            }
            // Also reached with a null world. Zeroing the countdown means no grace frames once
            // this result stops being field_27886; the camera's own block is water, so the
            // position override is dropped.
            wasForcedUnderwater = true;
            forcedUnderwaterFrames = 0;
            setWaterPosOverride(null);
            return;
        }

        // If we don't have a focused entity, clear any override
        if (this.field_18711 == null) {
            this.wasForcedUnderwater = false;
            this.forcedUnderwaterFrames = 0;
            setWaterPosOverride(null);
            return;
        }

        if (mc.field_1687 == null) {
            this.wasForcedUnderwater = false;
            this.forcedUnderwaterFrames = 0;
            setWaterPosOverride(null);
            return;
        }

        if (mc.field_1690 != null && mc.field_1690.method_31044().method_31034()) {
            // Do not set underwater overlay in first person
            this.wasForcedUnderwater = false;
            this.forcedUnderwaterFrames = 0;
            setWaterPosOverride(null);
            return;
        }

        class_243 cameraPos = this.method_19326();
        class_243 playerEyePos = this.field_18711.method_33571();

        // Raycast 1: Camera -> Eye (baseline visibility)
        class_239 result1 = mc.field_1687.method_17742(new class_3959(
            cameraPos,
            playerEyePos,
            class_3959.class_3960.field_17558,
            class_3959.class_242.field_1347,
            this.field_18711
        ));

        // If line-of-sight to eye is blocked by a non-fluid block, do not override camera fluid.
        if (result1.method_17783() == class_239.class_240.field_1332) {
            // The cast relies on the field_1332 hit type checked above.
            class_2338 fp = ((class_3965) result1).method_17777();
            class_3610 fs = mc.field_1687.method_8316(fp);
            if (!fs.method_15767(class_3486.field_15517)) {
                this.wasForcedUnderwater = false;
                // Every rejection below follows this pattern: a pending countdown holds
                // field_27886 for one more check, and otherwise the override is dropped.
                if (this.forcedUnderwaterFrames > 0) {
                    cir.setReturnValue(class_5636.field_27886);
                    this.forcedUnderwaterFrames--;
                } else {
                    this.forcedUnderwaterFrames = 0;
                    setWaterPosOverride(null);
                }
                return;
            }

            // If the camera is above the detected water surface, only trust the override
            // when the player's eyes are NOT submerged.
            class_243 fluidHitPos = result1.method_17784();
            if (cameraPos.field_1351 >= fluidHitPos.field_1351 && !isEntityEyesSubmerged(mc)) {
                this.wasForcedUnderwater = false;
                if (this.forcedUnderwaterFrames > 0) {
                    cir.setReturnValue(class_5636.field_27886);
                    this.forcedUnderwaterFrames--;
                } else {
                    this.forcedUnderwaterFrames = 0;
                    setWaterPosOverride(null);
                }
                return;
            }

            // Require the camera to be close to the water hit (squared distance),
            // with a looser threshold while the underwater state is already forced.
            double closeThreshold = this.wasForcedUnderwater ? 0.64 : 0.25;
            // Squared distances: 0.25 is 0.5 blocks and 0.64 is 0.8 blocks.
            if (fluidHitPos.method_1025(cameraPos) > closeThreshold) {
                this.wasForcedUnderwater = false;
                if (this.forcedUnderwaterFrames > 0) {
                    cir.setReturnValue(class_5636.field_27886);
                    this.forcedUnderwaterFrames--;
                } else {
                    this.forcedUnderwaterFrames = 0;
                    setWaterPosOverride(null);
                }
                return;
            }

            // Raycast 2: Eye -> Camera (check for cover between eye and camera)
            class_239 result2 = mc.field_1687.method_17742(new class_3959(
                playerEyePos,
                cameraPos,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1347,
                this.field_18711
            ));

            // If line-of-sight between eye and camera is blocked by non-fluid, abort override.
            if (result2.method_17783() == class_239.class_240.field_1332) {
                class_2338 fp2 = ((class_3965) result2).method_17777();
                class_3610 fs2 = mc.field_1687.method_8316(fp2);
                if (!fs2.method_15767(class_3486.field_15517)) {
                    this.wasForcedUnderwater = false;
                    if (this.forcedUnderwaterFrames > 0) {
                        cir.setReturnValue(class_5636.field_27886);
                        this.forcedUnderwaterFrames--;
                    } else {
                        this.forcedUnderwaterFrames = 0;
                        setWaterPosOverride(null);
                    }
                    return;
                }

                // If the camera is above the fluid surface, and the player's eyes
                // are not submerged, do not treat the player's eye->camera ray hit as an override.
                class_243 fluidHit2 = result2.method_17784();
                if (cameraPos.field_1351 >= fluidHit2.field_1351 && !isEntityEyesSubmerged(mc)) {
                    this.wasForcedUnderwater = false;
                    if (this.forcedUnderwaterFrames > 0) {
                        cir.setReturnValue(class_5636.field_27886);
                        this.forcedUnderwaterFrames--;
                    } else {
                        this.forcedUnderwaterFrames = 0;
                        setWaterPosOverride(null);
                    }
                    return;
                }

                // Both rays hit water near the camera: force the underwater state.
                cir.setReturnValue(class_5636.field_27886);
                // The override is set to the first ray's hit block, not the second's.
                this.setWaterPosOverride(fp);
                this.wasForcedUnderwater = true;
                this.forcedUnderwaterFrames = 6; // keep forced for the next 6 checks
                return;
            }
        }

        // Failing the above checks means we should not override the underwater flag.
        this.wasForcedUnderwater = false;
        if (this.forcedUnderwaterFrames > 0) {
            cir.setReturnValue(class_5636.field_27886);
            this.forcedUnderwaterFrames--;
        } else {
            this.forcedUnderwaterFrames = 0;
            setWaterPosOverride(null);
        }
    }
}
