/*
 * Writes settings.json by hand, reloads it and checks the values ClientCommandHandler reports and
 * the file it writes back, including how settings_ver 8 and 9 differ. load joins before writing,
 * as join deletes the config folder. The last test changes settings through the menus instead.
 */
package com.example.graphcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class SettingsTest {
    /** Joins a fresh level, then loads settings.json as written here. */
    private static void load(String json) throws IOException {
        Game.join("SettingsWorld");
        Files.writeString(Game.CONFIG.resolve("settings.json"), json);
        ClientCommandHandler.loadSettings();
    }

    @Test
    void shortDistanceOffSurvivesAReload() throws IOException {
        load("{\"settings_ver\": 9, \"shortDistanceEnabled\": false}");
        // With short distance off, 1500 stays in metres rather than becoming km.
        assertEquals("1500 m", ClientCommandHandler.formatDistance(1500, false));
    }

    @Test
    void distancesAreWholeMetresBelowAThousandAndKilometresFromIt() {
        Game.join("SettingsWorld");
        // 999.9 is cut to 999 m, not rounded; from 1000 one decimal of km shows, 1234 giving 1.2
        // km; the true flag adds brackets, 5.5 giving (5 m).
        assertEquals(List.of("999 m", "1.0 km", "1.2 km", "(5 m)"), List.of(
                ClientCommandHandler.formatDistance(999.9, false), ClientCommandHandler.formatDistance(1000, false),
                ClientCommandHandler.formatDistance(1234, false), ClientCommandHandler.formatDistance(5.5, true)));
    }

    @Test
    void noFileGivesTheDefaultsWrittenOut() throws IOException {
        Game.join("SettingsWorld");
        ClientCommandHandler.setTextScale(0.5f);
        // Files.delete throws if the file is absent, so this relies on setTextScale having written
        // settings.json.
        Files.delete(Game.CONFIG.resolve("settings.json"));
        ClientCommandHandler.loadSettings();
        assertEquals(0.8f, ClientCommandHandler.getTextScale());
        assertEquals(9.0, Game.settings().get("settings_ver"));
    }

    @Test
    void anOlderVersionIsReadUnclampedAndRewrittenAtNine() throws IOException {
        load("{\"settings_ver\": 8, \"textScale\": 3.0}");
        assertEquals(3.0f, ClientCommandHandler.getTextScale());
        assertEquals(9.0, Game.settings().get("settings_ver"));
    }

    @Test
    void versionNineIsClamped() throws IOException {
        // Under version 9 the same 3.0 that version 8 keeps is clamped to 1.0.
        load("{\"settings_ver\": 9, \"textScale\": 3.0}");
        assertEquals(1.0f, ClientCommandHandler.getTextScale());
    }

    @Test
    void aValueOfTheWrongTypeGivesTheDefaultsAndRewritesTheFile() throws IOException {
        load("{\"settings_ver\": 8, \"textScale\": 0.6, \"pointsEnabled\": \"no\"}");
        // One value of the wrong type drops the whole file: textScale falls back to 0.8 instead of
        // keeping 0.6.
        assertEquals(0.8f, ClientCommandHandler.getTextScale());
        assertEquals(true, Game.settings().get("pointsEnabled"));
        assertEquals(9.0, Game.settings().get("settings_ver"));
    }

    @Test
    void everySettingsMenuSavesItsChanges() {
        Game.join("SettingsWorld");
        Game.press(GLFW.GLFW_KEY_B);
        Game.click("Settings");
        // Clicks at y 95, 120, 145, 170 and 195 hit the five toggles in the comment, whose saved
        // values are the first five expected below.
        for (int y = 95; y <= 195; y += 25) {
            Game.clickAt(545, y); // markers shown, brackets, short distance, precision, compass mode
        }
        Game.click("Compass Settings");
        Game.clickAt(616, 170); // bar height at its right end
        Game.click("Back");
        Game.click("Point Settings");
        Game.clickAt(474, 195); // near fade at its left end
        Game.click("Back");
        Game.click("Outline Settings");
        Game.clickAt(545, 95); // text outline
        Game.clickAt(545, 145); // outline transparency halfway
        Game.click("Back");
        assertTrue(Game.has("Outline Settings"));

        Map<String, Object> saved = Game.settings();
        // Bar height at its right end saves 5.0, near fade at its left end 3.0, and outline
        // transparency halfway 0.5.
        assertEquals(List.of(false, true, false, true, true, 5.0, 3.0, false, 0.5),
                List.of(saved.get("pointsEnabled"), saved.get("bracketsEnabled"), saved.get("shortDistanceEnabled"),
                        saved.get("preciseRenderingEnabled"), saved.get("compassModeEnabled"), saved.get("compassBarHeight"),
                        saved.get("nearFadeDistance"), saved.get("textOutlineEnabled"), saved.get("outlineTransparency")));
    }
}
