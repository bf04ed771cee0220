package com.example.graphcommands.mixin;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Calls the renderer's private FOV method so overlays can project world positions using the same
 * angle the game renders with.
 */
@Mixin(class_757.class)
public interface GameRendererAccessor {
    /**
     * Invoke the client’s getFov method. The method will be looked up at runtime using its obfuscated/remapped name.
     *
     * @param camera    the current Camera instance from the client’s GameRenderer
     * @param tickDelta the current render tick delta (as a float)
     * @param changing  whether the FOV is currently changing
     * @return the field of view in degrees
     */
    @Invoker("method_3196")
    float invokeGetFov(class_4184 camera, float tickDelta, boolean changing);
}
