package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's ServerCommandSource (class_2168): who runs a command, and where. */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public class_3222 method_44023() {
        return player;
    }

    public void method_9213(class_2561 message) {
        // Errors are red in a player's chat; the console's go to the server log.
        if (player != null) {
            player.sendMessage(message.method_27661().method_27694(style -> style.method_36139(0xFF5555)), false);
        } else {
            server.log(message.getString());
        }
    }

    public MinecraftServer method_9211() {
        return server;
    }
}
