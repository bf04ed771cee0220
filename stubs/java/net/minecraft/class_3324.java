package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's PlayerManager (class_3324): the players on a server. */
public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** host: a player joins */
    public void add(class_3222 player) {
        players.add(player);
    }

    /** host: a player leaves */
    public void remove(class_3222 player) {
        players.remove(player);
    }

    public void method_43514(class_2561 message, boolean overlay) {
        server.log(message.getString());
        for (class_3222 player : players) {
            player.sendMessage(message, overlay);
        }
    }
}
