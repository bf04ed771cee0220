package com.example.graphcommands;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_310;
import net.minecraft.class_339;

/** Test helper: the one game of the test JVM, driven as the console drives it. */
final class Game {
    static final Path CONFIG = Path.of("config", "graph_waypoints");

    private Game() {
    }

    /** Joins a fresh single-player level, with no config files left from other tests. */
    static class_310 join(String level) {
        class_310 client = class_310.start();
        client.method_1507(null);
        try (Stream<Path> files = Files.exists(CONFIG) ? Files.walk(CONFIG) : Stream.empty()) {
            for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(file);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        client.joinSingleplayer(level);
        client.field_1690.field_1842 = false;
        client.field_1705.method_1740().hide();
        client.tick();
        return client;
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

    /** Clicks the widget at its centre, as the console's click LABEL does. */
    static void click(String label) {
        double[] centre = widget(label).centre();
        class_310.method_1551().field_1755.mouseClicked(centre[0], centre[1]);
    }

    static String last(List<String> lines) {
        return lines.get(lines.size() - 1);
    }
}
