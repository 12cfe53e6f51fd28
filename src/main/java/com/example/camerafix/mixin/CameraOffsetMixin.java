package com.example.camerafix.mixin;

import com.example.camerafix.CameraFixClient;
import com.example.camerafix.CameraSettings;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the third-person camera placement. HEAD records the aim anchor, the two redirects feed
 * the anchored angles into update, and TAIL re-places the camera with offset, lift and collision.
 */
@Mixin(class_4184.class)
public abstract class CameraOffsetMixin {
    @Shadow private class_243 field_18712;

    @Shadow public abstract float method_19330();
    @Shadow public abstract float method_19329();
    @Shadow public abstract void method_19324(float yaw, float pitch, float roll);
    @Shadow public abstract class_243 method_19326();

    /**
     * Smoothed eye-to-camera distance that persists across frames. It can fall to targetLen at
     * once but rises by at most one grow step per update.
     */
    @Unique
    private double cfSmoothLen;

    /**
     * Runs before the redirected calls inside the same update, so isAiming is already current when
     * they read it.
     */
    @Inject(method = "update", at = @At("HEAD"))
    private void onUpdateHead(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        if (focusedEntity instanceof class_1657 player) {
            boolean aiming = CameraFixClient.shouldRenderCrosshair(player);
            // If we just started aiming, anchor the current camera orientation.
            if (aiming && !CameraFixClient.isAiming) {
                CameraFixClient.anchorYaw = this.method_19330();
                CameraFixClient.anchorPitch = this.method_19329();
            }
            // Stored after the comparison so the rising-edge check above sees the previous frame's
            // value.
            CameraFixClient.isAiming = aiming;
        } else {
            // Any non-player focus ends aiming, so the next aim re-anchors from the camera's
            // angles at that moment.
            CameraFixClient.isAiming = false;
        }
    }

    /**
     * While aiming, update is fed the anchor instead of the entity's interpolated yaw, so the
     * entity's own rotation no longer steers the view.
     */
    @Redirect(method = "update", at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/Entity;getYaw(F)F"))
    private float redirectGetYaw(class_1297 instance, float tickDelta) {
        if (CameraFixClient.isAiming) {
            return CameraFixClient.anchorYaw;
        }
        return instance.method_5705(tickDelta);
    }

    /**
     * Same substitution for pitch. The anchor's pitch is clamped to ±90 by the mouse mixin.
     */
    @Redirect(method = "update", at = @At(value = "INVOKE", target = "Lnet/minecraft/entity/Entity;getPitch(F)F"))
    private float redirectGetPitch(class_1297 instance, float tickDelta) {
        if (CameraFixClient.isAiming) {
            return CameraFixClient.anchorPitch;
        }
        return instance.method_5695(tickDelta);
    }

    /**
     * Runs after update has placed the camera. The distance it chose becomes baseDist, and the
     * camera is then re-placed along a new direction from the eye.
     */
    @Inject(method = "update", at = @At("TAIL"))
    private void onUpdate(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        // The first-person camera is left as update placed it.
        if (!thirdPerson) return;
        class_310 mc = class_310.method_1551();
        // Every ray and collision query below needs a world.
        if (mc.field_1687 == null) return;

        boolean aiming = CameraFixClient.isAiming;
        // In the front view update turned the anchored camera round and flipped its pitch, so the
        // anchor's yaw is turned round too.
        float yawToUse = aiming ? CameraFixClient.anchorYaw + (inverseView ? 180.0f : 0.0f) : this.method_19330();
        // With no focused entity the eye falls back to the current camera position, so baseVec is
        // zero and baseDist is 0.
        class_243 eyePos = (focusedEntity != null)
                ? focusedEntity.method_5836(tickDelta)
                : this.method_19326();
        class_243 currentPos = this.method_19326();
        class_243 baseVec = currentPos.method_1020(eyePos);
        double baseDist = baseVec.method_1033();
        class_243 forward = class_243.method_1030(this.method_19329(), yawToUse).method_1029();

        // Auto-offset based on camera yaw.
        class_243 offset = CameraSettings.computeOffset(yawToUse, this.method_19329());

        // Blend offset in during behind-shoulder transition to avoid snapping during flip.
        double forwardProj = baseVec.method_1026(forward.method_1021(-1.0)); // positive when camera is behind
        // Map forwardProj into a blend factor (distance-based):
        // offset starts when forwardProj ~= 0.5 and fully by ~3.0 blocks.
        double distRatio = (forwardProj - 0.5) / 2.5;
        // Examples: forwardProj 0.5 gives 0, 1.75 gives 0.5 (0.25 after squaring), and 3.0 or more
        // gives 1.
        double offsetScale = Math.max(0.0, Math.min(1.0, distRatio));
        // smooth the curve (ease-in-out-ish)
        offsetScale = offsetScale * offsetScale;

        // Apply the distance-derived offset scale directly to the base offset.
        offset = offset.method_1021(offsetScale);

        // Push-up: raise the camera when it is very close to the eye. Strength fades out
        // as `baseDist` grows toward the close range.
        double closeRange = 2.8; // blocks where effect is largest (tunable)
        // Examples: baseDist 0 gives a lift of 0.9. Baseline 1.4 gives (0.5)² = 0.25, a lift of
        // 0.225. At 2.8 or more there is no lift.
        double nearRatio = Math.max(0.0, Math.min(1.0, (closeRange - baseDist) / closeRange));
        nearRatio = nearRatio * nearRatio; // ease
        double headBiasY = 0.9 * nearRatio;

        // Compute desired camera position relative to the eye (offset + close bias).
        // Negate baseDist so the camera is placed BEHIND the player independent of world Y.
        class_243 desired = eyePos
            .method_1019(forward.method_1021(-baseDist))
            .method_1019(offset)
            .method_1031(0.0, headBiasY, 0.0);

        // Keep line-of-sight to the eye point when backing away, but do NOT clamp the horizontal offset (so it can be positive).
        class_243 dir = desired.method_1020(eyePos);
        double len = dir.method_1033();
        // A near-zero dir cannot be normalized. This return also skips the collision pass, the
        // smoothing update and lastThirdPersonLen.
        if (len <= 1e-6) {
            // Avoid inverting the view when the camera is too close to the head/pivot.
            this.field_18712 = desired;
            return;
        }
        class_243 dirN = dir.method_1029();

        // Ray-based collision in world space with side probes to maintain a margin from obstacles.
        double margin = Math.max(0.02, CameraSettings.collisionMargin);
        // Examples: a margin of 0.2 gives an epsilon of 0.15. Any margin up to about 0.133 gives
        // the floor of 0.10.
        double epsilon = Math.max(0.10, margin * 0.75);

        // Build lateral basis (perpendicular to dirN) for side rays
        class_243 worldUp = new class_243(0, 1, 0);
        // Crossing with world up yields a horizontal sideways axis. It degenerates to zero length
        // when dirN points straight up or down.
        class_243 right = dirN.method_1036(worldUp).method_1029();
        if (right.method_1027() < 1e-6) {
            // dirN nearly vertical; choose arbitrary lateral
            right = new class_243(1, 0, 0);
        }
        // Up stays at world up, so when dirN tilts, the rings are not exactly perpendicular to the
        // ray.
        class_243 up = worldUp; // simpler: keep up fixed

        // Sample rays: center + two rings of side offsets
        int ring = 8;
        // 17 rays: the centre, 8 at radius r1 and 8 at radius r2.
        class_243[] samples = new class_243[1 + ring * 2];
        samples[0] = class_243.field_1353; // center ray
        double r1 = epsilon;
        double r2 = epsilon * 2.0;
        for (int i = 0; i < ring; i++) {
            double a = (Math.PI * 2.0) * ((double)i / ring);
            class_243 o = right.method_1021(Math.cos(a)).method_1019(up.method_1021(Math.sin(a))).method_1029();
            samples[1 + i] = o.method_1021(r1);
            samples[1 + ring + i] = o.method_1021(r2);
        }

        // Probe each ray and find earliest hit along desired
        Double minHitDist = null;
        for (class_243 s : samples) {
            // Both ends get the same shift, so every side ray runs parallel to the centre ray.
            class_243 from = eyePos.method_1019(s);
            class_243 to = desired.method_1019(s);
            class_239 h = mc.field_1687.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, focusedEntity));
            if (h.method_17783() == class_239.class_240.field_1332) {
                // Hit distance is taken from eyePos rather than from the ray's own start, so all
                // hits compare on one scale.
                double d = eyePos.method_1022(h.method_17784());
                if (minHitDist == null || d < minHitDist) minHitDist = d;
            }
        }

        // Aim-stop distance: stop roughly 2 blocks from the player (distance from head)
        double aimTarget = 2.0;

        // If obstruction is already closer than our aim target (very close obstructions),
        // permit the collision-driven closeness and do not enforce the aim-stop.
        boolean alreadyCloseDueToCollision = false;
        if (minHitDist != null) {
            // Example: a hit at 2.3 with margin 0.2 allows 2.1, which is above aimTarget, so the
            // aim-stop still applies.
            double minCloseLen = Math.max(0.0, minHitDist - margin);
            // If allowed length after collision trimming is <= aimTarget (i.e., closer than 2 blocks), bypass the aim-stop.
            alreadyCloseDueToCollision = (minCloseLen <= aimTarget + 1e-6);
        }

        // Target length is the full desired length unless an aim-stop should limit it
        double targetLen = len;
        if (aiming && !alreadyCloseDueToCollision) {
            // The aim-stop only shortens the length and never extends it.
            targetLen = Math.min(len, aimTarget);
        }

        // Smoothing: use different grow rates for aim-driven closeness
        double grow = aiming ? 0.08 : 0.18; // slow when aiming so the approach doesn't snap

        // Reset smoothing when the camera is very close to the eye
        if (baseDist < 0.08) {
            // Restarts growth from the eye when update placed the camera at it.
            cfSmoothLen = 0.0;
        }

        // Grow smoothly toward targetLen
        cfSmoothLen = Math.min(targetLen, cfSmoothLen + grow);

        double useLen = cfSmoothLen;
        if (minHitDist != null) {
            // Never negative, never beyond margin before the nearest hit, and never beyond the
            // smoothed length.
            double clampDist = Math.max(0.0, Math.min(minHitDist - margin, useLen));
            // no vertical lift while the eye is inside a fluid
            boolean underwater = !mc.field_1687.method_8316(class_2338.method_49638(eyePos)).method_15769();
            // small box half-size used to test the candidate position for collisions
            double rCheck = Math.max(0.06, epsilon * 0.75);
            double backStep = Math.max(0.08, epsilon);
            class_243 finalPos = null;
            // At most 8 candidates, each one backStep nearer the eye than the last.
            for (int i = 0; i < 8; i++) {
                class_243 basePos = eyePos.method_1019(dirN.method_1021(clampDist));
                // compute allowed vertical lift up to 0.6 while keeping end at least 0.2 below obstruction
                double appliedLift = 0.0;
                if (focusedEntity != null && !underwater) {
                    // compute desired lift as a function of how close we are (smaller clampDist => larger lift)
                    double ratio = targetLen > 1e-6 ? Math.max(0.0, Math.min(1.0, 1.0 - (clampDist / targetLen))) : 0.0;
                    double maxLift = 0.6;
                    double targetLift = maxLift * ratio;
                    if (targetLift > 1e-3) {
                        // probe space along the vertical from basePos to basePos + targetLift (+0.2 pad)
                        class_239 upHit = mc.field_1687.method_17742(new class_3959(basePos, basePos.method_1031(0.0, targetLift + 0.2, 0.0), class_3959.class_3960.field_17558, class_3959.class_242.field_1348, focusedEntity));
                        double availableHeight = targetLift;
                        if (upHit.method_17783() == class_239.class_240.field_1332) {
                            double distUp = basePos.method_1022(upHit.method_17784());
                            availableHeight = Math.max(0.0, distUp - 0.2);
                        }
                        appliedLift = Math.min(targetLift, availableHeight);
                    }
                }
                class_243 candidate = basePos.method_1031(0.0, appliedLift, 0.0);
                class_238 b = new class_238(candidate.field_1352 - rCheck, candidate.field_1351 - rCheck, candidate.field_1350 - rCheck, candidate.field_1352 + rCheck, candidate.field_1351 + rCheck, candidate.field_1350 + rCheck);
                // A candidate is accepted only if the cube of half-size rCheck around it has no
                // collision shapes.
                if (!mc.field_1687.method_20812(focusedEntity, b).iterator().hasNext()) { finalPos = candidate; break; }
                // back off slowly to minimize pushback
                clampDist = Math.max(0.0, clampDist - backStep);
                // Once at the eye with no lift, further iterations would test the same spot.
                if (clampDist <= 1e-3 && appliedLift <= 1e-3) break;
            }
            // If every candidate collides, the last backed-off point is used without lift.
            this.field_18712 = (finalPos != null) ? finalPos : eyePos.method_1019(dirN.method_1021(clampDist));
            CameraFixClient.lastThirdPersonLen = eyePos.method_1022(this.field_18712);
            return;
        }

        // No block hits along any probe ray; still step back out of colliding shapes, but do NOT clamp lateral to a cap.
        {
            class_243 clamped = eyePos.method_1019(dirN.method_1021(useLen));
            double backStep = Math.max(0.08, epsilon);
            double rCheckBack = Math.max(0.06, epsilon * 0.75);
            // The pullback is capped at 12 steps. With epsilon 0.15 that is at most 1.8 blocks.
            for (int i = 0; i < 12; i++) {
                class_238 b = new class_238(clamped.field_1352 - rCheckBack, clamped.field_1351 - rCheckBack, clamped.field_1350 - rCheckBack, clamped.field_1352 + rCheckBack, clamped.field_1351 + rCheckBack, clamped.field_1350 + rCheckBack);
                boolean coll = mc.field_1687.method_20812(focusedEntity, b).iterator().hasNext();
                if (!coll) break;
                useLen = Math.max(0.0, useLen - backStep);
                clamped = eyePos.method_1019(dirN.method_1021(useLen));
            }
            this.field_18712 = clamped;
        }
        // Record third-person length
        CameraFixClient.lastThirdPersonLen = eyePos.method_1022(this.field_18712);
    }
}
