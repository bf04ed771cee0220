package com.example.graphcommands;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5321;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-only entry point, so the keybinding, screen and HUD classes it touches are never loaded
 * on a dedicated server.
 */
@Environment(EnvType.CLIENT)
public class GraphCommandsClientMod implements ClientModInitializer {

    // Dimension tracker and the logger
    private class_5321<class_1937> lastDimension = null;
    private static final Logger LOGGER = LoggerFactory.getLogger(GraphCommandsClientMod.class);

    @Override
    public void onInitializeClient() {
        LOGGER.info("Graph Waypoints Mod initialized (client)!");

        // Settings are loaded before any tick handler is registered, so the first toggle flips the
        // saved value rather than a default.
        ClientCommandHandler.loadSettings();

        // world change detection logic
        ClientTickEvents.END_WORLD_TICK.register(world -> {
            class_5321<class_1937> currentDimension = world.method_27983();
            // Null check makes the first world tick after joining count as a change; equals
            // compares the dimension key, so reloading the same dimension does not fire again.
            if (lastDimension == null || !lastDimension.equals(currentDimension)) {
                lastDimension = currentDimension;
                class_310 client = class_310.method_1551();
                ClientCommandHandler.onWorldChange(client);
            }
        });

        // Register the keybindings
        KeyBindings.register();

        // Handle key presses every client tick
        ClientTickEvents.END_CLIENT_TICK.register((class_310 client) -> {
            // Leaving a world clears the tracker, so the first world tick on the next server counts
            // as a change even in the same dimension.
            if (client.field_1687 == null) lastDimension = null;
            // No player means no world is loaded, so key presses are ignored, but they stay queued
            // until a player exists.
            if (client.field_1724 == null) return;
            // Manager to open or close
            while (KeyBindings.openPointManagerKey.method_1436()) {
                if (client.field_1755 instanceof PointManagerScreen) {
                    client.method_1507(null);
                } else {
                    client.method_1507(new PointManagerScreen());
                }
            }
            // Points to be toggled on or off
            while (KeyBindings.togglePointsKey.method_1436()) {
                // The status shown is read back after the setter, so the message reflects whatever
                // state setPointsEnabled actually stored.
                ClientCommandHandler.setPointsEnabled(!ClientCommandHandler.pointsEnabled);
                String statusKey = ClientCommandHandler.pointsEnabled ? "enabled" : "disabled";
                // Colors are 0xRRGGBB with a zero top byte: green when enabled, red when disabled.
                int color = ClientCommandHandler.pointsEnabled ? 0x0055FF55 : 0x00FF5555;
                class_2561 message = class_2561.method_43471("screen.graphcommands.message.points_" + statusKey)
                        .method_27694(style -> style.method_36139(color));
                client.field_1705.method_1758(message, false);
            }
        });
    }
}
