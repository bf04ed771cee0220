package net.minecraft;

import java.awt.image.BufferedImage;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.Loader;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's MinecraftClient (class_310). As the game does, creating it starts the
 * loader's entrypoints; the host then joins worlds, ticks, presses keys and renders frames.
 */
public class class_310 {
    private static class_310 instance;

    public final class_315 field_1690 = new class_315();
    public class_746 field_1724;
    public class_638 field_1687;
    public final class_757 field_1773;
    public final class_327 field_1772 = new class_327();
    public final class_329 field_1705 = new class_329();
    public class_437 field_1755;
    public final class_309 field_1774 = new class_309();
    private final class_1041 window;
    private final class_9779 renderTickCounter = new class_9779();
    private class_634 networkHandler;
    private class_1132 integratedServer;
    private MinecraftServer server;
    private class_3222 serverPlayer;

    private class_310(int scaledWidth, int scaledHeight) {
        this.window = new class_1041(scaledWidth, scaledHeight);
        this.field_1773 = new class_757(this);
    }

    public static class_310 method_1551() {
        return instance;
    }

    /**
     * host: the game starts once per process, in a 1280x720 window at GUI scale 2; the mods'
     * entrypoints run as it starts.
     */
    public static synchronized class_310 start() {
        if (instance == null) {
            instance = new class_310(640, 360);
            Loader.start();
        }
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_9779 method_61966() {
        return renderTickCounter;
    }

    public class_634 method_1562() {
        return networkHandler;
    }

    public boolean method_1496() {
        return integratedServer != null;
    }

    public class_1132 method_1576() {
        return integratedServer;
    }

    public void method_1507(class_437 screen) {
        // The game first calls removed() on the screen being replaced, and with no world loaded it
        // swaps null for the title screen; this stub only stores the screen.
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, window.method_4486(), window.method_4502());
            System.out.println("[Screen] opened " + screen.title().getString());
        } else {
            System.out.println("[Screen] closed");
        }
    }

    /** host: opens an integrated server for the level and joins it */
    public void joinSingleplayer(String levelName) {
        class_1132 integrated = new class_1132(levelName);
        join(integrated, integrated, new class_634(null));
    }

    /** host: joins the server at the address (a stand-in server in this process) */
    public void joinMultiplayer(String address) {
        join(new MinecraftServer(), null, new class_634(new class_642(address)));
    }

    private void join(MinecraftServer newServer, class_1132 integrated, class_634 handler) {
        if (field_1687 != null) {
            // Leaving passes through the title screen, where the client ticks without a world.
            server.method_3760().remove(serverPlayer);
            field_1687 = null;
            field_1724 = null;
            tick();
        }
        server = newServer;
        integratedServer = integrated;
        networkHandler = handler;
        field_1724 = new class_746("Player", 0.5, 64.0, 0.5);
        serverPlayer = new class_3222(field_1724);
        server.method_3760().add(serverPlayer);
        field_1687 = new class_638(class_1937.field_25179);
    }

    /** host: the player changes dimension, which loads a new world */
    public void changeDimension(class_5321<class_1937> dimension) {
        field_1687 = new class_638(dimension);
    }

    /** host: the server the client is connected to, or null */
    public MinecraftServer server() {
        return server;
    }

    /** host: the player's entity on that server */
    public class_3222 serverPlayer() {
        return serverPlayer;
    }

    /** host: one client tick: the world's, then the client's */
    public void tick() {
        if (field_1687 != null) {
            ClientTickEvents.END_WORLD_TICK.invoker().onEndTick(field_1687);
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** host: a key press; Esc closes the screen, a focused text field takes the key, else the bindings */
    public void pressKey(int key) {
        if (field_1687 == null) {
            // Without a world the game shows its title screen, which takes every key.
            System.out.println("(no world: the title screen takes the key)");
        } else if (field_1755 != null && key == GLFW.GLFW_KEY_ESCAPE) {
            method_1507(null);
        } else if (field_1755 == null || !field_1755.keyPressed(key)) {
            class_304.onKeyPressed(key);
        }
    }

    /** host: one frame: the world's backdrop, the HUD, then the open screen */
    public BufferedImage render() {
        int width = window.method_4486();
        int height = window.method_4502();
        class_332 context = new class_332(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
        context.method_25294(0, 0, width, height, 0xFF3F5F7F);
        if (field_1687 != null) {
            field_1705.method_1753(context, renderTickCounter);
        }
        if (field_1755 != null) {
            // The mouse is always at 0,0 here, unlike the game, which passes the scaled cursor
            // position.
            field_1755.method_25420(context, 0, 0, renderTickCounter.method_60637(false));
            field_1755.method_25394(context, 0, 0, renderTickCounter.method_60637(false));
        }
        return context.image();
    }
}
