package net.minecraft;

import org.joml.Matrix4f;

/** Stand-in for Minecraft's GameRenderer (class_757): the camera and the projection. */
public class class_757 {
    private static final float NEAR_PLANE = 0.05f;
    private static final float FAR_PLANE = 1024.0f;
    private final class_310 client;
    private final class_4184 camera;

    public class_757(class_310 client) {
        this.client = client;
        this.camera = new class_4184(client);
    }

    public class_4184 method_19418() {
        return camera;
    }

    public Matrix4f method_22973(float fovDegrees) {
        class_1041 window = client.method_22683();
        float aspect = (float) window.method_4486() / window.method_4502();
        return new Matrix4f().perspective((float) Math.toRadians(fovDegrees), aspect, NEAR_PLANE, FAR_PLANE);
    }

    /**
     * Plain option value, arguments ignored; the game's version also scales it, as when
     * underwater.
     */
    private float method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        return client.field_1690.fov;
    }
}
