package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_342;

import org.lwjgl.glfw.GLFW;

/**
 * The example console, a stand-in for the game and its player: it starts the game stand-in
 * (and through it the loader's entrypoints), then reads one command a line from standard input,
 * runs one client tick after each, at the game's 20 ticks a second with a frame drawn after each,
 * and prints what the game would show.
 */
public final class Main {
    private Main() {
    }

    /**
     * The arguments are ignored here, unlike the game's Main, which parses its launch options from
     * them and then runs the client rather than reading commands.
     */
    public static void main(String[] args) throws IOException {
        class_310 client = class_310.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                run(client, line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
            gameTick(client);
        }
    }

    /** One tick of the game loop: 50 ms, the client's tick, then a frame, as the game draws continuously. */
    private static void gameTick(class_310 client) {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        client.tick();
        client.render();
    }

    static void run(class_310 client, String line) throws IOException {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        switch (words[0]) {
            case "singleplayer" -> client.joinSingleplayer(rest);
            case "multiplayer" -> client.joinMultiplayer(rest);
            case "dimension" -> client.changeDimension(switch (rest) {
                case "overworld" -> class_1937.field_25179;
                case "the_nether" -> class_1937.field_25180;
                case "the_end" -> class_1937.field_25181;
                default -> throw new IllegalArgumentException("no dimension " + rest);
            });
            case "tp" -> inWorld(client).field_1724.setPosition(Double.parseDouble(args[0]), Double.parseDouble(args[1]), Double.parseDouble(args[2]));
            case "look" -> inWorld(client).field_1724.setLook(Float.parseFloat(args[0]), Float.parseFloat(args[1]));
            case "key" -> client.pressKey(keyCode(rest));
            case "click" -> click(client, rest, args);
            case "type" -> {
                class_342 field = client.field_1755 != null ? client.field_1755.focusedTextField() : null;
                if (field == null) {
                    throw new IllegalStateException("no text field has focus");
                }
                field.method_1852(rest);
            }
            case "say" -> {
                if (rest.startsWith("/")) {
                    inWorld(client).server().execute(rest.substring(1), client.serverPlayer());
                } else {
                    inWorld(client).server().method_3760().method_43514(net.minecraft.class_2561.method_43470("<" + client.field_1724.name() + "> " + rest), false);
                }
            }
            case "console" -> inWorld(client).server().execute(rest, null);
            case "bossbar" -> {
                if (rest.equals("show")) {
                    client.field_1705.method_1740().show();
                } else {
                    client.field_1705.method_1740().hide();
                }
            }
            case "f1" -> client.field_1690.field_1842 = !client.field_1690.field_1842;
            case "widgets" -> {
                if (client.field_1755 != null) {
                    for (class_339 widget : client.field_1755.method_25396()) {
                        if (widget.field_22764) {
                            System.out.println("  " + widget.describe());
                        }
                    }
                }
            }
            case "frame" -> {
                ImageIO.write(client.render(), "png", new File(rest));
                System.out.println("[Frame] saved " + rest);
            }
            case "tick" -> {
                // The last of the N ticks is the one that follows every command.
                for (int i = 1; i < Integer.parseInt(rest); i++) {
                    gameTick(client);
                }
            }
            default -> throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }

    private static class_310 inWorld(class_310 client) {
        if (client.field_1687 == null) {
            throw new IllegalStateException("no world is loaded");
        }
        return client;
    }

    private static void click(class_310 client, String label, String[] args) {
        if (client.field_1755 == null) {
            throw new IllegalStateException("no screen is open");
        }
        if (args.length == 2 && args[0].matches("-?\\d+") && args[1].matches("-?\\d+")) {
            client.field_1755.mouseClicked(Integer.parseInt(args[0]) + 0.5, Integer.parseInt(args[1]) + 0.5);
            return;
        }
        for (class_339 widget : client.field_1755.method_25396()) {
            if (widget.field_22764 && widget.label().equals(label)) {
                // At the widget's centre, as a player would click it.
                double[] centre = widget.centre();
                if (!client.field_1755.mouseClicked(centre[0], centre[1])) {
                    System.out.println("(" + label + " is not active)");
                }
                return;
            }
        }
        throw new IllegalArgumentException("no visible widget reads " + label);
    }

    private static int keyCode(String name) {
        String key = name.toUpperCase();
        if (key.length() == 1 && Character.isLetterOrDigit(key.charAt(0))) {
            // GLFW codes of letters and digits are their ASCII codes.
            return key.charAt(0);
        }
        return switch (key) {
            case "ESCAPE", "ESC" -> GLFW.GLFW_KEY_ESCAPE;
            case "BACKSPACE" -> GLFW.GLFW_KEY_BACKSPACE;
            case "ENTER" -> GLFW.GLFW_KEY_ENTER;
            case "TAB" -> GLFW.GLFW_KEY_TAB;
            case "SPACE" -> GLFW.GLFW_KEY_SPACE;
            default -> throw new IllegalArgumentException("unknown key " + name);
        };
    }
}
