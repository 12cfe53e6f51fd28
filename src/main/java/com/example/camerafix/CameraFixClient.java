package com.example.camerafix;

import com.example.camerafix.client.CameraSettingsScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1764;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3959;
import net.minecraft.class_4184;
import net.minecraft.class_5498;

import org.lwjgl.glfw.GLFW;

/**
 * All mutable state is static and changed only from the tick and lifecycle callbacks registered
 * here.
 */
public class CameraFixClient implements ClientModInitializer {
    public static class_304 openSettings;
    private static boolean appliedHudHidden = false;
    // Track auto-first-person state and previous perspective for restoration
    private static boolean autoFirstPerson = false;
    /**
     * null means there is nothing to restore, even while the auto state is active.
     */
    private static class_5498 savedPerspective = null;
    // Last observed third-person camera distance
    public static double lastThirdPersonLen = 0.0;
    // Hysteresis/holds to prevent frequent toggling in tight caves
    private static int caveHoldTicks = 0;
    private static int collapseHoldTicks = 0;
    // Aiming anchor state for locking player view while ADS is held
    private static boolean lastAiming = false;
    private static boolean hasSavedAnchor = false;
    private static float savedAnchorYaw = 0f;
    private static float savedAnchorPitch = 0f;
    private static boolean trackingInitialized = false;
    private static float prevCamYaw = 0f;
    private static float prevCamPitch = 0f;
    private static double prevPlayerX = 0.0;
    private static double prevPlayerY = 0.0;
    private static double prevPlayerZ = 0.0;
    public static float anchorYaw = 0f;
    public static float anchorPitch = 0f;
    public static boolean isAiming = false;

    /**
     * True for a charged crossbow or any isAimingItem match, whatever the mouse state. The bow and
     * trident cases also need the physical right button held. Always false with a null player or
     * an open screen.
     */
    public static boolean shouldRenderCrosshair(class_1657 player) {
        if (player == null) return false;

        class_310 mc = class_310.method_1551();
        // If any in-game screen is open, do not render crosshair
        if (mc.field_1755 != null) return false;

        // Robust real right-click detection from GLFW (ignores GUI/keybind changes)
        boolean rightButtonHeld = GLFW.glfwGetMouseButton(mc.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;
        boolean aimsWithButton = false; // Only treat as aiming when the trigger is held or explicit aiming states

        class_1799 main = player.method_6047();
        boolean offArrow = player.method_6079().method_31574(class_1802.field_8107);
        boolean chargedCrossbow = (main.method_31574(class_1802.field_8399) && class_1764.method_7781(main));

        // Right-click aiming for common ranged weapons
        boolean holdingBow = main.method_31574(class_1802.field_8102);
        boolean holdingTrident = main.method_31574(class_1802.field_8547);
        if (holdingBow) {
            // Only counts as aiming when there is an arrow to fire
            int arrows = player.method_31548().method_18861(class_1802.field_8107);
            // Arrows anywhere in the inventory or in the offhand are enough; with none of either
            // the bow does not count.
            aimsWithButton = (arrows > 0) || offArrow;
        } else if (holdingTrident) {
            aimsWithButton = true;
        }

        boolean holdingPersistentAim = isAimingItem(main);

        // Require charged OR holding-to-aim
        return chargedCrossbow || holdingPersistentAim || (rightButtonHeld && aimsWithButton);
    }

    private static boolean isAimingItem(class_1799 s) {
        return s.method_31574(class_1802.field_8803)
                || s.method_31574(class_1802.field_8634)
                || s.method_31574(class_1802.field_8543)
                || s.method_31574(class_1802.field_8814)
                || s.method_31574(class_1802.field_8287)
                || s.method_31574(class_1802.field_8378)
                || s.method_31574(class_1802.field_8436)
                || s.method_31574(class_1802.field_49098);
    }

    /**
     * Turns the player from its own position toward whatever the camera's centre ray hits within
     * 100 units. It acts only while shouldRenderCrosshair holds.
     */
    public static void forcePlayerLookAtCrosshair(class_310 client) {
        if (client.field_1719 instanceof class_1657 player && shouldRenderCrosshair(player)) {
            class_4184 camera = client.field_1773.method_19418();
            if (camera != null && !camera.method_19333()) return;

            class_243 cameraPos = camera.method_19326();
            class_243 direction = class_243.method_1030(camera.method_19329(), camera.method_19330());
            class_243 targetPoint = cameraPos.method_1019(direction.method_1021(100));

            // Perform raycast to determine target point in world
            class_239 hit = client.field_1687.method_17742(new class_3959(
                    cameraPos,
                    targetPoint,
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    player
            ));

            // On a miss the far point 100 units along the camera direction is used, so the player
            // still turns toward where the crosshair points.
            class_243 finalTarget = hit.method_17783() != class_239.class_240.field_1333 ? hit.method_17784() : targetPoint;

            // Calculate direction from player to target
            class_243 playerPos = player.method_33571();
            class_243 aimVec = finalTarget.method_1020(playerPos);

            double horizontalDist = aimVec.method_37267();
            // Worked example: an aim vector with field_1352 = 0, field_1351 = 1 and field_1350 = 1
            // has horizontal length 1. That gives pitch −45; the yaw term is atan2(1, 0) = 90
            // degrees, so yaw becomes 0.
            float pitch = (float) -(Math.atan2(aimVec.field_1351, horizontalDist) * (180f / (float) Math.PI));
            float yaw = (float) (Math.atan2(aimVec.field_1350, aimVec.field_1352) * (180f / (float) Math.PI)) - 90f;

            // Apply rotation
            player.method_36456(yaw);
            player.method_36457(pitch);
            player.method_5847(yaw);
            player.method_5636(yaw);
        }
    }

    @Override
    public void onInitializeClient() {
        // Load persisted camera settings
        CameraSettings.load();

        // Register key binding for opening settings (default: O)
        openSettings = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.camerafix.open",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_O,
                "category.camerafix"
        ));
        // Enforce first-person at safe tick boundaries to reduce render-frame jitter
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // While using scoped/aiming items, lock player view to the anchored camera yaw/pitch
            boolean nowAiming = client.field_1724 != null && shouldRenderCrosshair(client.field_1724);
            class_4184 cam = client.field_1773.method_19418();

            // Apply the loaded Hide GUI setting once, when it differs from what was applied
            if (client.field_1690 != null && CameraSettings.hideGui != appliedHudHidden) {
                client.field_1690.field_1842 = CameraSettings.hideGui;
                appliedHudHidden = CameraSettings.hideGui;
            }

            // --- Idle tracking: while not aiming, if camera or player moves, clear saved anchor ---
            if (!nowAiming && client.field_1724 != null && cam != null && cam.method_19333()) {
                float camYaw = cam.method_19330();
                float camPitch = cam.method_19329();
                double px = client.field_1724.method_23317();
                double py = client.field_1724.method_23318();
                double pz = client.field_1724.method_23321();

                // The first idle tick after start or shutdown only seeds the previous values, so
                // it never clears an anchor. These values are not updated while aiming, so the
                // first idle tick afterwards compares against the pose from before aiming.
                if (trackingInitialized) {
                    // Changes below 0.001 in angle or position count as standing still and keep
                    // the anchor.
                    boolean camTurned = Math.abs(camYaw - prevCamYaw) >= 0.001f || Math.abs(camPitch - prevCamPitch) >= 0.001f;
                    boolean playerMoved = Math.abs(px - prevPlayerX) >= 0.001 || Math.abs(py - prevPlayerY) >= 0.001 || Math.abs(pz - prevPlayerZ) >= 0.001;
                    if (camTurned || playerMoved) {
                        // Any idle movement should reset the saved anchor
                        hasSavedAnchor = false;
                        savedAnchorYaw = 0f; savedAnchorPitch = 0f;
                    }
                }

                prevCamYaw = camYaw; prevCamPitch = camPitch; prevPlayerX = px; prevPlayerY = py; prevPlayerZ = pz;
                trackingInitialized = true;
            }

            if (nowAiming && !lastAiming) {
                // On ADS start, use saved anchor if present; otherwise capture current camera direction
                if (cam != null && cam.method_19333() && client.field_1724 != null) {
                    float aimYaw = hasSavedAnchor ? savedAnchorYaw : cam.method_19330();
                    float aimPitch = hasSavedAnchor ? savedAnchorPitch : cam.method_19329();
                    anchorYaw = aimYaw;
                    anchorPitch = aimPitch;
                    client.field_1724.method_36456(aimYaw);
                    client.field_1724.method_36457(aimPitch);
                    client.field_1724.method_5847(aimYaw);
                    client.field_1724.method_5636(aimYaw);
                }
            }
            // This runs after the idle-tracking block in the same tick. That block compares
            // against the pose recorded before aiming began, so it usually clears the anchor on
            // this tick. Saving afterwards keeps the anchor until the next real movement. Swapping
            // the two blocks would throw away every saved anchor as soon as aiming ends.
            if (!nowAiming && lastAiming && client.field_1724 != null) {
                // On ADS end, save the last anchor for subsequent ADS starts
                savedAnchorYaw = anchorYaw;
                savedAnchorPitch = anchorPitch;
                hasSavedAnchor = true;
            }
            // Remember aiming state for edge detection on the next tick
            lastAiming = nowAiming;

            // Force crosshair-aligned yaw/pitch if aiming (overrides sync with camera)
            forcePlayerLookAtCrosshair(client);

            // Open settings screen when binding pressed
            while (openSettings.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new CameraSettingsScreen());
                }
            }
            // Apply perspective based on either input-forced state or collision-based fallback
            if (client.field_1687 != null && client.field_1724 != null && client.field_1690 != null) {
                class_5498 current = client.field_1690.method_31044();
                // Predictively force first-person if the player is looking very high
                boolean lookingSteeplyUp = cam != null && cam.method_19329() <= -68f;
                // Visual camera verge: camera very near/inside the player's AABB while in third-person
                boolean camVerge = (current != class_5498.field_26664) && cameraNearEnteringPlayer(client, client.field_1724);
                boolean underground = isUndergroundOrCave(client.field_1687, client.field_1724);
                // maintain cave hold decay
                if (underground) {
                    caveHoldTicks = 12; // ~0.6s hold
                } else if (caveHoldTicks > 0) {
                    caveHoldTicks--;
                }
                // From here on, underground means "detected within the last 11 ticks". The counter
                // is refilled to 12 on each detection and reaches 0 on the 12th tick without one.
                underground = caveHoldTicks > 0; // use hold state
                // Detect collapse-to-zero / camera collapse while orbiting from top
                double collapseThreshold = Math.max(0.40, CameraSettings.collisionMargin * 2.0);
                // A lastThirdPersonLen of 0.0 means no observation and never counts as collapsed.
                // Only perspectives other than field_26664 are tested.
                boolean collapsed = (current != class_5498.field_26664) && lastThirdPersonLen > 0.0 && lastThirdPersonLen <= collapseThreshold;
                if (collapsed) {
                    collapseHoldTicks = Math.max(collapseHoldTicks, 8); // hold for ~0.4s
                } else if (collapseHoldTicks > 0) {
                    // Decay happens before the verge check below, which can push the counter back
                    // to 8 in the same tick. The hold therefore stays positive for 7 ticks after
                    // the last collapse, verge or early-collapse signal.
                    collapseHoldTicks--;
                }
                // Early-switch threshold to avoid last-moment snaps when approaching occlusion
                double earlySwitchThreshold = Math.max(0.50, CameraSettings.collisionMargin * 3.0);
                // With margin 0.1 the threshold is 0.50, with 0.25 it is 0.75. It is never below
                // collapseThreshold, so collapsed always implies collapsedEarly.
                boolean collapsedEarly = (current != class_5498.field_26664) && lastThirdPersonLen > 0.0 && lastThirdPersonLen <= earlySwitchThreshold;
                // Visual-space feasibility: camera verges into the player and there is no room for third-person
                boolean noRoomByVisual = (current != class_5498.field_26664) && camVerge && !hasSpaceForThirdPerson(client, client.field_1724);
                // Near-jump: when camera is near player's AABB or very short third-person length, force first-person
                if (camVerge || collapsedEarly || noRoomByVisual) {
                    // Ensure a little hold to smooth out the transition
                    collapseHoldTicks = Math.max(collapseHoldTicks, 8);
                }
                boolean needFirstPerson = shouldForceFirstPerson(client.field_1687, client.field_1724) || camVerge || underground || collapsedEarly || noRoomByVisual;
                // apply collapse hold as an additional signal
                if (!needFirstPerson && collapseHoldTicks > 0) {
                    needFirstPerson = true;
                }
                if (!needFirstPerson && current != class_5498.field_26664 && lookingSteeplyUp) {
                    // Non-persistent: request instant FP when pitch exceeds threshold
                    needFirstPerson = true;
                }
                // Apply or restore with feasibility gate to avoid bouncing
                if (needFirstPerson) {
                    // The perspective is captured only on entry into the auto state, so later
                    // forced ticks can't overwrite it with field_26664. If the user was already in
                    // field_26664, null is stored and the restore branch is skipped later.
                    if (!autoFirstPerson) {
                        savedPerspective = (current != class_5498.field_26664) ? current : null;
                    }
                    client.field_1690.method_31043(class_5498.field_26664);
                    autoFirstPerson = true;
                } else {
                    // If already forced/holding, stick a bit longer with relaxed feasibility to avoid bouncing
                    boolean holdingAuto = autoFirstPerson && (
                            predictiveHeadRisk(client.field_1687, client.field_1724) ||
                            camVerge || collapseHoldTicks > 0 || lookingSteeplyUp ||
                            ((caveHoldTicks > 0) && !hasSpaceForThirdPersonAllDirectionsFactor(client, client.field_1724, 3.0))
                    );
                    // holdingAuto requires autoFirstPerson, so these relaxed signals only extend
                    // an existing forced state and never start one. While forced, current is
                    // field_26664, so lookingSteeplyUp can keep the state only through this check.
                    if (holdingAuto) {
                        client.field_1690.method_31043(class_5498.field_26664);
                        autoFirstPerson = true;
                    } else if (autoFirstPerson && savedPerspective != null) {
                        // If underground, restore only when 360-degree feasibility across directions is clear; else keep FP
                        boolean canRestore = (caveHoldTicks > 0)
                                ? hasSpaceForThirdPersonAllDirectionsFactor(client, client.field_1724, 3.0)
                                : hasSpaceForThirdPerson(client, client.field_1724);
                        if (canRestore) {
                            client.field_1690.method_31043(savedPerspective);
                            autoFirstPerson = false;
                            savedPerspective = null;
                        } else {
                            // savedPerspective is kept, so the restore is retried on every
                            // following tick.
                            client.field_1690.method_31043(class_5498.field_26664);
                            autoFirstPerson = true;
                        }
                    } else {
                        // Reached when nothing was forced or nothing was saved. Clearing both lets
                        // the next forced entry capture a fresh perspective.
                        autoFirstPerson = false;
                        savedPerspective = null;
                    }
                }
            }
        });
        WorldRenderEvents.LAST.register((WorldRenderContext context) -> {
            class_310 client = class_310.method_1551();
            if (client.field_1687 == null || client.field_1724 == null || client.field_1690 == null) return;
            if (shouldRenderCrosshair(client.field_1724)) return;
        });

        // Only anchor and idle-tracking fields are reset. autoFirstPerson, savedPerspective, the
        // hold counters and lastAiming keep their values.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            // Clear anchoring state on shutdown
            hasSavedAnchor = false;
            savedAnchorYaw = 0f;
            savedAnchorPitch = 0f;
            trackingInitialized = false;
            prevCamYaw = 0f;
            prevCamPitch = 0f;
            prevPlayerX = 0.0;
            prevPlayerY = 0.0;
            prevPlayerZ = 0.0;
        });
    }

    /**
     * Worked example: a box spanning y 64.0 to 65.8 gives sample heights 64.9 for the torso and
     * 65.6 for the eye, i.e. two different block rows.
     */
    private static boolean shouldForceFirstPerson(class_1937 world, class_1657 player) {
        class_238 pb = player.method_5829();
        double torsoMidY = (pb.field_1322 + pb.field_1325) * 0.5;
        double eyeY = pb.field_1325 - 0.2;
        class_2338 torso = class_2338.method_49637(player.method_23317(), torsoMidY, player.method_23321());
        class_2338 eye = class_2338.method_49637(player.method_23317(), eyeY, player.method_23321());
        // Strong cases: direct/one-gap opposite OR any cross-axis blocker tied to top occupancy
        boolean torsoOpp = hasOppositeBlockers(world, torso);
        boolean eyeOpp = hasOppositeBlockers(world, eye);
        boolean torsoAny = hasAnyBlocker(world, torso);
        boolean eyeAny = hasAnyBlocker(world, eye);
        boolean topOccupied = isSolid(world, eye.method_10084());
        if (torsoOpp && eyeOpp) return true;
        if (torsoOpp && eyeAny) return true;
        // If both layers have any blockers and top space is occupied, force FP
        if (torsoAny && eyeAny && topOccupied) return true;
        return false;
    }

    /**
     * Both vertical scans start at the block above the eye and stop after 24 blocks. Because they
     * start on the same block, a roof (aboveSolid ≥ 2) already forces consecutiveAir to 0 and
     * skyVisible to false.
     */
    private static boolean isUndergroundOrCave(class_1937 world, class_1657 player) {
        class_238 pb = player.method_5829();
        double eyeY = pb.field_1325 - 0.2;
        class_2338 eye = class_2338.method_49637(player.method_23317(), eyeY, player.method_23321());
        // Covered signals
        int aboveSolid = 0;
        class_2338 up = eye.method_10084();
        for (int i = 0; i < 24 && isSolid(world, up); i++, up = up.method_10084()) aboveSolid++;
        boolean coveredAbove = aboveSolid >= 2; // roof with at least 2 solid blocks
        // Sky check: open run of air directly above the head
        boolean skyVisible = false;
        class_2338 sky = eye.method_10084();
        int consecutiveAir = 0;
        for (int i = 0; i < 24 && !isSolid(world, sky); i++, sky = sky.method_10084()) consecutiveAir++;
        skyVisible = consecutiveAir >= 12;
        // Lateral tightness / tunnel
        boolean lateralBlocked = isOccluded(world, eye) || isOccluded(world, eye.method_10084());
        int runE = tallAirRun(world, eye, class_2350.field_11034, 8);
        int runW = tallAirRun(world, eye, class_2350.field_11039, 8);
        int runN = tallAirRun(world, eye, class_2350.field_11043, 8);
        int runS = tallAirRun(world, eye, class_2350.field_11035, 8);
        int runMax = Math.max(Math.max(runE, runW), Math.max(runN, runS));
        // Some horizontal direction has at least 3 consecutive two-high open blocks; runs are
        // capped at 8.
        boolean hallway = runMax >= 3;
        return coveredAbove && !skyVisible && (lateralBlocked || hallway);
    }

    // Detect if camera is nearly inside or just touching the player's hitbox while in third-person
    private static boolean cameraNearEnteringPlayer(class_310 client, class_1657 player) {
        class_4184 cam = client.field_1773.method_19418();
        if (cam == null) return false;
        class_243 cpos = cam.method_19326();
        class_238 pb = player.method_5829();
        // Use a small margin based on configured collisionMargin
        double epsilon = Math.max(0.08, CameraSettings.collisionMargin * 1.25);
        class_238 expanded = pb.method_1014(epsilon);
        if (expanded.method_1006(cpos)) return true;
        // Fallback: if camera is within epsilon of the closest face/corner, treat as verge
        double dx = 0.0;
        double dy = 0.0;
        double dz = 0.0;
        // Compute closest point on expanded box to camera pos
        double px = cpos.field_1352, py = cpos.field_1351, pz = cpos.field_1350;
        double minx = expanded.field_1323, miny = expanded.field_1322, minz = expanded.field_1321;
        double maxx = expanded.field_1320, maxy = expanded.field_1325, maxz = expanded.field_1324;
        if (px < minx) dx = minx - px; else if (px > maxx) dx = px - maxx;
        if (py < miny) dy = miny - py; else if (py > maxy) dy = py - maxy;
        if (pz < minz) dz = minz - pz; else if (pz > maxz) dz = pz - maxz;
        double distSq = dx*dx + dy*dy + dz*dz;
        return distSq <= epsilon * epsilon;
    }

    // Visual-space feasibility: would a third-person camera fit without collision from the player's eye?
    private static boolean hasSpaceForThirdPerson(class_310 client, class_1657 player) {
        class_4184 cam = client.field_1773.method_19418();
        if (cam == null) return false;
        // Anchor at eye position
        class_243 eye = player.method_5836(1.0f);
        class_243 cameraDir = class_243.method_1030(cam.method_19329(), cam.method_19330()).method_1029();
        // Use actual computed offset to reflect side rotation and horizon-level behavior
        class_243 localOffset = CameraSettings.computeOffset(cam.method_19330(), cam.method_19329());
        // Use last observed third-person length as a better approximation of the user's current TP distance
        double dist = (lastThirdPersonLen > 0.0) ? lastThirdPersonLen : 3.5;
        class_243 desired = eye
                .method_1019(cameraDir.method_1021(-dist))
                .method_1019(localOffset);
        class_243 dir = desired.method_1020(eye);
        double len = dir.method_1033();
        // The offset can cancel the pull-back; a zero-length path has no direction to normalize,
        // so it is reported as no space.
        if (len <= 1e-6) return false;
        class_243 dirn = dir.method_1029();
        double buffer = Math.max(0.02, CameraSettings.collisionMargin);
        // Margin 0.1 gives buffer 0.10 and edgeBuffer max(0.10, 0.075) = 0.10. Rays then run 0.10
        // and 0.20 off the centre line, and the end cube has half-size max(0.06, 0.075) = 0.075.
        double edgeBuffer = Math.max(0.10, buffer * 0.75);
        // Test ring of rays around the desired camera position for edge clearance
        int ringSamples = 8;
        class_243 worldUp = new class_243(0, 1, 0);
        class_243 right = dirn.method_1036(worldUp).method_1029();
        // For a vertical path the cross product with world up vanishes; a fixed axis keeps the
        // ring spread out.
        if (right.method_1027() < 1e-6) right = new class_243(1, 0, 0);
        class_243 up = worldUp;
        for (int i = 0; i < ringSamples; i++) {
            // Eight samples at 45-degree steps; the unoffset centre ray itself is not cast here.
            double t = (2.0 * Math.PI) * (i / (double) ringSamples);
            class_243 off = right.method_1021(Math.cos(t)).method_1019(up.method_1021(Math.sin(t))).method_1029();
            class_243 a1 = off.method_1021(edgeBuffer);
            class_243 a2 = off.method_1021(edgeBuffer * 2.0);
            class_239 r1 = client.field_1687.method_17742(new class_3959(
                    eye.method_1019(a1), desired.method_1019(a1),
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    player
            ));
            class_239 r2 = client.field_1687.method_17742(new class_3959(
                    eye.method_1019(a2), desired.method_1019(a2),
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    player
            ));
            // Only a result of type field_1332 blocks; any other result passes.
            if (r1.method_17783() == class_239.class_240.field_1332 || r2.method_17783() == class_239.class_240.field_1332) {
                return false;
            }
        }
        // Final box test around desired camera position
        double br = Math.max(0.06, edgeBuffer * 0.75);
        class_238 aabb = new class_238(
                desired.field_1352 - br, desired.field_1351 - br, desired.field_1350 - br,
                desired.field_1352 + br, desired.field_1351 + br, desired.field_1350 + br
        );
        boolean coll = client.field_1687.method_20812(player, aabb).iterator().hasNext();
        return !coll;
    }

    // Visual-space feasibility with custom distance factor (scales baseline third-person length)
    private static boolean hasSpaceForThirdPersonFactor(class_310 client, class_1657 player, double factor) {
        class_4184 cam = client.field_1773.method_19418();
        if (cam == null) return false;
        class_243 eye = player.method_5836(1.0f);
        class_243 cameraDir = class_243.method_1030(cam.method_19329(), cam.method_19330()).method_1029();
        class_243 localOffset = CameraSettings.computeOffset(cam.method_19330(), cam.method_19329());
        // Use a stable baseline distance, then scale by factor
        double baseline = 3.5;
        double dist = baseline * factor;
        class_243 desired = eye
                .method_1019(cameraDir.method_1021(-dist))
                .method_1019(localOffset);
        class_243 dir = desired.method_1020(eye);
        double len = dir.method_1033();
        if (len <= 1e-6) return false;
        class_243 dirn = dir.method_1029();
        double buffer = Math.max(0.02, CameraSettings.collisionMargin);
        double edgeBuffer = Math.max(0.10, buffer * 0.75);
        int ringSamples = 8;
        class_243 worldUp = new class_243(0, 1, 0);
        class_243 right = dirn.method_1036(worldUp).method_1029();
        if (right.method_1027() < 1e-6) right = new class_243(1, 0, 0);
        class_243 up = worldUp;
        for (int i = 0; i < ringSamples; i++) {
            double t = (2.0 * Math.PI) * (i / (double) ringSamples);
            class_243 off = right.method_1021(Math.cos(t)).method_1019(up.method_1021(Math.sin(t))).method_1029();
            class_243 a1 = off.method_1021(edgeBuffer);
            class_243 a2 = off.method_1021(edgeBuffer * 2.0);
            class_239 r1 = client.field_1687.method_17742(new class_3959(
                    eye.method_1019(a1), desired.method_1019(a1),
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    player
            ));
            class_239 r2 = client.field_1687.method_17742(new class_3959(
                    eye.method_1019(a2), desired.method_1019(a2),
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    player
            ));
            if (r1.method_17783() == class_239.class_240.field_1332 || r2.method_17783() == class_239.class_240.field_1332) {
                return false;
            }
        }
        double br = Math.max(0.06, edgeBuffer * 0.75);
        class_238 aabb = new class_238(
                desired.field_1352 - br, desired.field_1351 - br, desired.field_1350 - br,
                desired.field_1352 + br, desired.field_1351 + br, desired.field_1350 + br
        );
        boolean coll = client.field_1687.method_20812(player, aabb).iterator().hasNext();
        return !coll;
    }

    // Angle-agnostic feasibility: scans multiple planar directions (ignoring vanilla pitch) to ensure sufficient clearance at given factor
    private static boolean hasSpaceForThirdPersonAllDirectionsFactor(class_310 client, class_1657 player, double factor) {
        class_4184 cam = client.field_1773.method_19418();
        if (cam == null) return false;
        class_243 eye = player.method_5836(1.0f);
        double baseline = 3.5;
        double dist = baseline * factor;
        double buffer = Math.max(0.02, CameraSettings.collisionMargin);
        double edgeBuffer = Math.max(0.10, buffer * 0.75);
        int dirSamples = 8; // check 8 planar directions
        class_243 up = new class_243(0, 1, 0);
        for (int i = 0; i < dirSamples; i++) {
            double t = 2.0 * Math.PI * (i / (double) dirSamples);
            class_243 planar = new class_243(Math.cos(t), 0, Math.sin(t)).method_1029();
            class_243 desired = eye.method_1019(planar.method_1021(dist));
            // Small perpendicular samples around center ray
            class_243 perp = planar.method_1036(up).method_1029().method_1021(edgeBuffer);
            class_243 perp2 = perp.method_1021(2.0);
            class_239 r0 = client.field_1687.method_17742(new class_3959(
                    eye, desired,
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    player
            ));
            class_239 r1 = client.field_1687.method_17742(new class_3959(
                    eye.method_1019(up.method_1021(1.0)), desired.method_1019(up.method_1021(1.0)),
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    player
            ));
            class_239 r2 = client.field_1687.method_17742(new class_3959(
                    eye.method_1019(perp), desired.method_1019(perp),
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    player
            ));
            class_239 r3 = client.field_1687.method_17742(new class_3959(
                    eye.method_1019(perp2), desired.method_1019(perp2),
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    player
            ));
            if (r0.method_17783() == class_239.class_240.field_1332 || r1.method_17783() == class_239.class_240.field_1332 || r2.method_17783() == class_239.class_240.field_1332 || r3.method_17783() == class_239.class_240.field_1332) {
                return false;
            }
            // Final AABB clearance at desired point
            double br = Math.max(0.06, edgeBuffer * 0.75);
            class_238 aabb = new class_238(
                    desired.field_1352 - br, desired.field_1351 - br, desired.field_1350 - br,
                    desired.field_1352 + br, desired.field_1351 + br, desired.field_1350 + br
            );
            boolean coll = client.field_1687.method_20812(player, aabb).iterator().hasNext();
            if (coll) return false;
        }
        return true;
    }

    // --- Orientation and enclosure analysis helpers ---
    private static boolean isOccluded(class_1937 world, class_2338 center) {
        // Enclosed if solid on three sides, or blocked along an opposite pair (east-west or north-south)
        boolean eDirect = isDirectSolid(world, center, class_2350.field_11034);
        boolean wDirect = isDirectSolid(world, center, class_2350.field_11039);
        boolean nDirect = isDirectSolid(world, center, class_2350.field_11043);
        boolean sDirect = isDirectSolid(world, center, class_2350.field_11035);
        boolean eGap = isOneGapThenSolid(world, center, class_2350.field_11034);
        boolean wGap = isOneGapThenSolid(world, center, class_2350.field_11039);
        boolean nGap = isOneGapThenSolid(world, center, class_2350.field_11043);
        boolean sGap = isOneGapThenSolid(world, center, class_2350.field_11035);

        int directCount = 0;
        if (eDirect) directCount++;
        if (wDirect) directCount++;
        if (nDirect) directCount++;
        if (sDirect) directCount++;
        // Three direct sides always include an opposite pair that is direct on both ends, so the
        // pair checks below would also return true.
        if (directCount >= 3) return true; // solid on three sides implies culdesac/enclosure

        if (pairBlocked(eDirect, wDirect, eGap, wGap)) return true;
        if (pairBlocked(nDirect, sDirect, nGap, sGap)) return true;
        return false;
    }

    private static boolean hasOppositeBlockers(class_1937 world, class_2338 center) {
        // Axes: EW and NS. Block pattern if:
        //  - both directions direct solids ( | or - ), or
        //  - one direct + opposite one-gap-then-solid ( |.. ).
        boolean eDirect = isDirectSolid(world, center, class_2350.field_11034);
        boolean wDirect = isDirectSolid(world, center, class_2350.field_11039);
        boolean nDirect = isDirectSolid(world, center, class_2350.field_11043);
        boolean sDirect = isDirectSolid(world, center, class_2350.field_11035);
        boolean eGap = isOneGapThenSolid(world, center, class_2350.field_11034);
        boolean wGap = isOneGapThenSolid(world, center, class_2350.field_11039);
        boolean nGap = isOneGapThenSolid(world, center, class_2350.field_11043);
        boolean sGap = isOneGapThenSolid(world, center, class_2350.field_11035);

        if (pairBlocked(eDirect, wDirect, eGap, wGap)) return true;
        if (pairBlocked(nDirect, sDirect, nGap, sGap)) return true;
        return false;
    }

    private static boolean hasAnyBlocker(class_1937 world, class_2338 center) {
        // Any solid sensed in the four horizontals: direct solid adjacent or a gap-then-solid two away
        if (isDirectSolid(world, center, class_2350.field_11034)) return true;
        if (isDirectSolid(world, center, class_2350.field_11039)) return true;
        if (isDirectSolid(world, center, class_2350.field_11043)) return true;
        if (isDirectSolid(world, center, class_2350.field_11035)) return true;
        if (isOneGapThenSolid(world, center, class_2350.field_11034)) return true;
        if (isOneGapThenSolid(world, center, class_2350.field_11039)) return true;
        if (isOneGapThenSolid(world, center, class_2350.field_11043)) return true;
        if (isOneGapThenSolid(world, center, class_2350.field_11035)) return true;
        return false;
    }

    /**
     * At least one side must be direct; two one-gap sides alone do not count. Example: solid
     * directly east and solid two blocks west returns true.
     */
    private static boolean pairBlocked(boolean posDirect, boolean negDirect, boolean posGap, boolean negGap) {
        if (posDirect && negDirect) return true;
        if ((posDirect && negGap) || (negDirect && posGap)) return true;
        return false;
    }

    private static boolean isDirectSolid(class_1937 world, class_2338 center, class_2350 dir) {
        class_2338 p1 = center.method_10093(dir);
        return isSolid(world, p1);
    }

    /**
     * Direct and one-gap are exclusive per direction: a solid first block makes this false even
     * when the second is solid too.
     */
    private static boolean isOneGapThenSolid(class_1937 world, class_2338 center, class_2350 dir) {
        class_2338 p1 = center.method_10093(dir);
        class_2338 p2 = p1.method_10093(dir);
        if (isSolid(world, p1)) return false; // direct handled elsewhere
        return isSolid(world, p2);
    }

    /**
     * Returns 0 to max, counting from the neighbour of start rather than start itself and stopping
     * at the first block that is not tall air.
     */
    private static int tallAirRun(class_1937 world, class_2338 start, class_2350 dir, int max) {
        int count = 0;
        class_2338 p = start.method_10093(dir);
        for (int i = 0; i < max; i++, p = p.method_10093(dir)) {
            if (!isTallAir(world, p)) break;
            count++;
        }
        return count;
    }

    // Predictive risk: collisions around the head, or occlusion one block above it
    private static boolean predictiveHeadRisk(class_1937 world, class_1657 player) {
        class_238 pb = player.method_5829();
        double eyeY = pb.field_1325 - 0.2;
        double hx = player.method_23317(); // center
        double hz = player.method_23321();
        // Build a box around the head position
        class_238 head = new class_238(hx - 0.5, eyeY - 0.5, hz - 0.5, hx + 0.5, eyeY + 0.5, hz + 0.5);
        boolean nearCollision = world.method_20812(player, head).iterator().hasNext();
        // Also reuse occlusion at approximate position one block above eye
        class_2338 probe = class_2338.method_49637(hx, eyeY, hz).method_10084();
        boolean soonOccluded = isOccluded(world, probe);
        return nearCollision || soonOccluded;
    }

    private static boolean isSolid(class_1937 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        if (state.method_26215()) return false;
        return !state.method_26220(world, pos).method_1110();
    }

    private static boolean isTallAir(class_1937 world, class_2338 pos) {
        if (isSolid(world, pos)) return false;
        // Two consecutive open blocks count as tall air (2 blocks tall passage)
        return !isSolid(world, pos.method_10084());
    }
}
