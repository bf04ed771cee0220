/*
 * Writes point files by hand into the config folder and checks what ClientCommandHandler loads
 * from them, and how the server id in those file names is built. loaded() reloads
 * FileWorld_overworld.json and flattens each point to "name x y z". Files are written after
 * Game.join, which deletes the config folder.
 */
package com.example.graphcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1937;
import net.minecraft.class_310;

class PointsFileTest {
    private static final String FILE = "FileWorld_overworld.json";

    private static List<String> loaded() {
        ClientCommandHandler.loadPointsFromFile(class_1937.field_25179, "FileWorld");
        return ClientCommandHandler.getPointsForDimension(class_1937.field_25179).stream()
                .map(p -> p.name() + " " + p.x() + " " + p.y() + " " + p.z()).toList();
    }

    private static void write(String json) throws IOException {
        Files.writeString(Game.CONFIG.resolve(FILE), json);
    }

    @Test
    void fractionalCoordinatesAreFlooredAndOtherServersEntriesSkipped() throws IOException {
        Game.join("FileWorld");
        // Only Mine is kept, since Theirs names another server and Nobodys has no serverId; its
        // coordinates floor to -2, 64 and 2.
        write("[{\"x\": -1.5, \"y\": 64.2, \"z\": 2.7, \"name\": \"Mine\", \"serverId\": \"FileWorld\", \"visible\": true},"
                + "{\"x\": 2, \"y\": 64, \"z\": 2, \"name\": \"Theirs\", \"serverId\": \"OtherServer\"},"
                + "{\"x\": 3, \"y\": 64, \"z\": 3, \"name\": \"Nobodys\"}]");
        assertEquals(List.of("Mine -2 64 2"), loaded());
    }

    @Test
    void anEmptyMissingOrMalformedFileLeavesTheListAsItWas() throws IOException {
        Game.join("FileWorld");
        // Game.save puts Kept both in memory and in the file before the empty, missing and
        // malformed files are read.
        Game.save(class_1937.field_25179, Game.point("Kept", 1, 2, 3));
        write("[]");
        assertEquals(List.of("Kept 1 2 3"), loaded());
        Files.delete(Game.CONFIG.resolve(FILE));
        assertEquals(List.of("Kept 1 2 3"), loaded());

        write("[{\"x\": ");
        PrintStream err = System.err;
        ByteArrayOutputStream report = new ByteArrayOutputStream();
        // System.err goes to a buffer to catch the report on the malformed file, and finally
        // restores it even if the assertion fails.
        System.setErr(new PrintStream(report, true));
        try {
            assertEquals(List.of("Kept 1 2 3"), loaded());
        } finally {
            System.setErr(err);
        }
        assertTrue(report.size() > 0, "the malformed file is reported");
    }

    @Test
    void theServerIdIsTheLevelNameOrTheAddressWithUnderscores() {
        class_310 client = Game.join("FileWorld");
        assertEquals("FileWorld", ClientCommandHandler.getServerId(client));
        client.joinMultiplayer("play.example.net:25565");
        // The colon in the address becomes an underscore, as does the slash in the level name Base
        // 1/2.
        assertEquals("play.example.net_25565", ClientCommandHandler.getServerId(client));
        assertEquals("Base 1_2", ClientCommandHandler.getServerId(Game.join("Base 1/2")));
    }

    @Test
    void aChangeOfServerOrDimensionLoadsThatPlacesPoints() throws IOException {
        class_310 client = Game.join("FileWorld");
        String server = "play.example.net_25565";
        for (String dimension : List.of("overworld", "the_nether")) {
            // Names join server id and dimension, as play.example.net_25565_the_nether.json; color
            // 255 is 0x0000FF, so the blue strings are each file's marker.
            Files.writeString(Game.CONFIG.resolve(server + "_" + dimension + ".json"), "[{\"x\": 0, \"y\": 65, \"z\": 30, \"color\": 255, \"name\": \""
                    + dimension + "\", \"serverId\": \"" + server + "\", \"visible\": true}]");
        }

        client.joinMultiplayer("play.example.net:25565");
        client.tick();
        assertEquals(List.of("♦", "overworld", "30 m"), Game.hud().texts(0x0000FF));

        client.changeDimension(class_1937.field_25180);
        client.tick();
        assertEquals(List.of("♦", "the_nether", "30 m"), Game.hud().texts(0x0000FF));
    }
}
