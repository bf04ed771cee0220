/*
 * Logs startup and hands the command dispatcher to ServerCommandHandler whenever Fabric's command
 * registration event fires.
 */
package com.example.graphcommands;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GraphCommandsMod implements ModInitializer {

    private static final Logger LOGGER = LoggerFactory.getLogger(GraphCommandsMod.class);

    @Override
    public void onInitialize() {
        LOGGER.info("Graph Waypoints Mod initialized (common/server)!");
        // The registry access and environment arguments are ignored, so the command is added in
        // every environment the event reports.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                ServerCommandHandler.registerServerCommands(dispatcher)
        );
    }
}
