package com.example.graphcommands;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_5321;

import org.joml.Vector2f;

/** Test helper: the one game of the test JVM, driven as the console drives it. */
final class Game {
    /**
     * Relative, so it resolves against the test JVM's working directory.
     */
    static final Path CONFIG = Path.of("config", "graph_waypoints");
    private static String level;

    private Game() {
    }

    /** Joins a fresh single-player level, with no config files or points left from other tests. */
    static class_310 join(String levelName) {
        class_310 client = class_310.start();
        client.method_1507(null);
        // Files.walk throws on a missing folder, so the first join, before anything was saved,
        // walks nothing.
        try (Stream<Path> files = Files.exists(CONFIG) ? Files.walk(CONFIG) : Stream.empty()) {
            // Reverse order lists a folder's files before the folder, which Files.delete needs
            // empty.
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(file);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The handler's lists are static and outlive a test, so each of these three dimensions
        // starts empty.
        for (class_5321<class_1937> dimension : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
            ClientCommandHandler.setPointsForDimension(dimension, new ArrayList<>());
        }
        // Set before joining; point() and save() use this name as server id and file prefix.
        level = levelName;
        client.joinSingleplayer(levelName);
        // HudTest sets this true to suppress HUD drawing; each join resets it.
        client.field_1690.field_1842 = false;
        // A shown boss bar fades the compass bar out, so each join starts without one.
        client.field_1705.method_1740().hide();
        client.tick();
        return client;
    }

    /** A visible red point of the joined level. */
    static ClientCommandHandler.Point point(String name, int x, int y, int z) {
        return point(name, x, y, z, 0xFF0000, level, true);
    }

    static ClientCommandHandler.Point point(String name, int x, int y, int z, int rgb, String serverId, boolean visible) {
        return new ClientCommandHandler.Point(x, y, z, rgb, name, 1.0f, serverId, visible, "default", 0.0f);
    }

    static String level() {
        return level;
    }

    /** Stores the points for a dimension and saves them, as the manager does. */
    static void save(class_5321<class_1937> dimension, ClientCommandHandler.Point... points) {
        // Copied, as List.of gives an immutable list.
        ClientCommandHandler.setPointsForDimension(dimension, new ArrayList<>(List.of(points)));
        ClientCommandHandler.savePointsToFile(dimension, level);
    }

    static void press(int key) {
        class_310 client = class_310.method_1551();
        client.pressKey(key);
        client.tick();
    }

    static class_339 widget(String label) {
        return class_310.method_1551().field_1755.method_25396().stream()
                .filter(w -> w.field_22764 && w.label().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no widget " + label));
    }

    static boolean has(String label) {
        return class_310.method_1551().field_1755.method_25396().stream().anyMatch(w -> w.field_22764 && w.label().equals(label));
    }

    /** Clicks the widget at its centre, as the console's click LABEL does. */
    static void click(String label) {
        double[] centre = widget(label).centre();
        clickAt(centre[0], centre[1]);
    }

    static void clickAt(double x, double y) {
        class_310.method_1551().field_1755.mouseClicked(x, y);
    }

    /** Clicks the text field that reads label, then types text into it. */
    static void type(String label, String text) {
        click(label);
        class_310.method_1551().field_1755.focusedTextField().method_1852(text);
    }

    static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }

    static <T> T read(String file, TypeToken<T> type) {
        try {
            // Gson reads each JSON number into an Object as a Double, so tests compare 9.0, not 9.
            return new Gson().fromJson(Files.readString(CONFIG.resolve(file)), type.getType());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static Map<String, Object> settings() {
        return read("settings.json", new TypeToken<Map<String, Object>>() {});
    }

    static List<Map<String, Object>> points(String file) {
        return read(file, new TypeToken<List<Map<String, Object>>>() {});
    }

    /** Draws the HUD as the game does, through InGameHud's render and the mod's mixin. */
    static Recorder hud() {
        class_310 client = class_310.method_1551();
        Recorder recorder = new Recorder();
        client.field_1705.method_1753(recorder, client.method_61966());
        return recorder;
    }

    static Recorder screen() {
        Recorder recorder = new Recorder();
        class_310.method_1551().field_1755.method_25394(recorder, 0, 0, 1.0f);
        return recorder;
    }

    record Drawn(String text, float x, float y, int argb) {
        int rgb() {
            // Drops the alpha byte: 0x4DFF0000 gives 0xFF0000.
            return argb & 0xFFFFFF;
        }

        int alpha() {
            // Unsigned shift, so an opaque colour gives 255 rather than -1.
            return argb >>> 24;
        }
    }

    /** A DrawContext that keeps each string drawn, at its place on the screen, and each fill. */
    static final class Recorder extends class_332 {
        final List<Drawn> drawn = new ArrayList<>();
        final List<Drawn> fills = new ArrayList<>();

        Recorder() {
            // At 640 by 360 the screen centre is (320, 180), which the HUD tests aim at.
            super(new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB));
        }

        @Override
        public void method_51433(class_327 renderer, String text, int x, int y, int argb, boolean shadow) {
            // Mapped through the current transform, so moved text is kept where it lands.
            Vector2f at = method_51448().transformPosition(x, y, new Vector2f());
            drawn.add(new Drawn(text, at.x, at.y, argb));
        }

        @Override
        public void method_25294(int x1, int y1, int x2, int y2, int argb) {
            fills.add(new Drawn("", x1, y1, argb));
        }

        /** The strings drawn in the point's own colour, so outlines are left out. */
        List<Drawn> in(int rgb) {
            // Compares colour only, so faded strings of the point still match.
            return drawn.stream().filter(d -> d.rgb() == rgb).toList();
        }

        List<String> texts(int rgb) {
            return in(rgb).stream().map(Drawn::text).toList();
        }
    }
}
