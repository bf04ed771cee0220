/*
 * Registers a player-only command named c that reports the caller's position as a text line built
 * from their name and coordinates.
 */
package com.example.graphcommands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class ServerCommandHandler {
    public static void registerServerCommands(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.method_9247("c")
                        .executes(context -> {
                            class_2168 source = context.getSource();
                            class_3222 player = source.method_44023();
                            // A source with no player gets an error message back, and the command
                            // returns 0 instead of the success value 1.
                            if (player == null) {
                                source.method_9213(class_2561.method_43470("This command is only available to players."));
                                return 0;
                            }
                            class_2338 pos = player.method_24515();
                            String playerName = player.method_5477().getString();
                            // For a player at 10, 64, -5 this yields "<name [/c]> 10 64 -5".
                            String message = "<" + playerName + " [/c]> " + pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
                            source.method_9211().method_3760().method_43514(class_2561.method_43470(message), false);
                            // Returning 1 tells Brigadier the command ran once successfully.
                            return 1;
                        })
        );
    }
}
