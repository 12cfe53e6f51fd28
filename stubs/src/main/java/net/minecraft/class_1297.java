// Stand-in for Minecraft's Entity (the host, not served): position, a 0.6 x 1.8 box with the eye
// at 1.62, look angles with their previous-tick values, and flags.
package net.minecraft;

public class class_1297 {
    private double x, y, z, prevX, prevY, prevZ;
    private float yaw, pitch, prevYaw, prevPitch;
    public float headYaw, bodyYaw;
    public boolean spectator, glowing;

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Start of a tick: the current pose becomes the previous one. */
    public void tick() {
        // Only the previous pose is saved here, whereas Minecraft's entity tick also moves the
        // entity and runs its other per-tick logic.
        prevX = x;
        prevY = y;
        prevZ = z;
        prevYaw = yaw;
        prevPitch = pitch;
    }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }
    public void method_5847(float headYaw) { this.headYaw = headYaw; }
    public void method_5636(float bodyYaw) { this.bodyYaw = bodyYaw; }
    public boolean method_7325() { return spectator; }

    public float method_5705(float tickDelta) {
        return prevYaw + (yaw - prevYaw) * tickDelta;
    }

    public float method_5695(float tickDelta) {
        return prevPitch + (pitch - prevPitch) * tickDelta;
    }

    public class_243 method_33571() {
        // The eye height is fixed at 1.62 for every entity, whereas Minecraft's depends on the
        // entity type and pose.
        return new class_243(x, y + 1.62, z);
    }

    public class_243 method_5836(float tickDelta) {
        return new class_243(prevX + (x - prevX) * tickDelta, prevY + (y - prevY) * tickDelta + 1.62,
                prevZ + (z - prevZ) * tickDelta);
    }

    public class_238 method_5829() {
        return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    // Mouse movement turns the entity by 0.15 degrees per count; pitch stays within +-90.
    public void method_5872(double cursorDeltaX, double cursorDeltaY) {
        float dPitch = (float) cursorDeltaY * 0.15f, dYaw = (float) cursorDeltaX * 0.15f;
        pitch = Math.max(-90.0f, Math.min(90.0f, pitch + dPitch));
        yaw += dYaw;
        prevPitch = Math.max(-90.0f, Math.min(90.0f, prevPitch + dPitch));
        prevYaw += dYaw;
    }
}
