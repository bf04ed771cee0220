package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_7157;

/**
 * Stand-in for Minecraft's server, in the same process as the client: it builds its command
 * dispatcher through CommandRegistrationCallback, runs commands for a player or the console and
 * keeps its log. Nothing goes on the network.
 */
public class MinecraftServer {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final class_3324 playerManager = new class_3324(this);
    private final List<String> log = new ArrayList<>();

    public MinecraftServer() {
        this(class_2170.class_5364.field_25420);
    }

    protected MinecraftServer(class_2170.class_5364 environment) {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), environment);
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    /** host: runs a command, without its slash, for a player, or for the console when null */
    public int execute(String command, class_3222 player) {
        class_2168 source = new class_2168(this, player);
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }

    /** host: writes a line to the server's log */
    public void log(String line) {
        log.add(line);
        System.out.println("[Server] " + line);
    }

    /** host: the lines logged so far */
    public List<String> log() {
        return log;
    }
}
