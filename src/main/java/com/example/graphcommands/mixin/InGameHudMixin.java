/*
 * Appends point and compass bar drawing to the end of class_329's method_1753, reusing its draw
 * context and tick counter.
 */
package com.example.graphcommands.mixin;

import com.example.graphcommands.ClientCommandHandler;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class InGameHudMixin {

    /**
     * TAIL injects before the method's final return, so both calls run after all of its own
     * drawing on each call.
     */
    @Inject(
            method = "method_1753(Lnet/minecraft/class_332;Lnet/minecraft/class_9779;)V", // Runtime obfuscated name
            at = @At("TAIL")
    )
    private void injectRender(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
         // Convert the ticks to a float delta.
        float tickDelta = tickCounter.method_60637(false);
        ClientCommandHandler.renderPoints(context);
        // Only the compass bar receives the tick delta; renderPoints uses just the context.
        ClientCommandHandler.renderCompassBar(context, tickDelta);
    }
}
