/*
 * Creates two keybindings in one shared controls category and stores them in static fields that
 * the client tick handler polls.
 */
package com.example.graphcommands;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class KeyBindings {
    public static class_304 openPointManagerKey;
    public static class_304 togglePointsKey;

    // Category the keybindings are listed under in the controls menu.
    private static final class_304.class_11900 GRAPH_CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655("graphcommands", "graphcommands"));

    /**
     * Must run once before either field is read, since both stay null until then; keeping
     * KeyBindingHelper's return value makes the fields hold the registered bindings.
     */
    public static void register() {
        openPointManagerKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.graphcommands.open_point_manager",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_B,
                GRAPH_CATEGORY
        ));

        // Defaults to K and shares GRAPH_CATEGORY with the B binding above.
        togglePointsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.graphcommands.toggle_points",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                GRAPH_CATEGORY
        ));
    }
}
