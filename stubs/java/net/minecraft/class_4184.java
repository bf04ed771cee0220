package net.minecraft;

import org.joml.Quaternionf;

/**
 * Stand-in for Minecraft's Camera (class_4184): first person, at the player's eyes, 1.62 blocks
 * above the feet. Yaw 0 faces +Z, yaw 90 faces -X, positive pitch looks down.
 */
public class class_4184 {
    private static final double EYE_HEIGHT = 1.62;
    private final class_310 client;

    public class_4184(class_310 client) {
        this.client = client;
    }

    public class_243 method_71156() {
        class_746 player = client.field_1724;
        return new class_243(player.method_23317(), player.method_23318() + EYE_HEIGHT, player.method_23321());
    }

    public float method_19330() {
        return client.field_1724.yaw();
    }

    /** The rotation that turns (0, 0, -1) into the look direction. */
    public Quaternionf method_23767() {
        class_746 player = client.field_1724;
        float degrees = (float) Math.PI / 180.0f;
        return new Quaternionf().rotationYXZ((float) Math.PI - player.yaw() * degrees, -player.pitch() * degrees, 0.0f);
    }
}
