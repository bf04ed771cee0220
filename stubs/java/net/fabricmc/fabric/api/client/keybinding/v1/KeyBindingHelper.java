package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

/** Stand-in for Fabric API's KeyBindingHelper: hands a binding to the game's key handling. */
public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    /**
     * Fabric API throws when the same binding or its translation key is registered twice; this
     * stub accepts duplicates.
     */
    public static class_304 registerKeyBinding(class_304 binding) {
        class_304.register(binding);
        return binding;
    }
}
