/*
 * Works the point manager as a player would: key B opens it, Game.click and Game.type press
 * widgets by label and fill text fields, then the saved FormWorld_overworld.json or the widgets on
 * screen are checked. Clicks by position reach sliders and fields whose label changes, so they
 * depend on the screen's layout.
 */
package com.example.graphcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.class_1937;
import net.minecraft.class_310;

class PointManagerTest {
    private static final String OVERWORLD_FILE = "FormWorld_overworld.json";

    /** Joins a fresh level and opens the manager's create form through key B. */
    private static class_310 openCreateForm() {
        class_310 client = Game.join("FormWorld");
        Game.press(GLFW.GLFW_KEY_B);
        Game.click("Create Point");
        return client;
    }

    @Test
    void createsAPointFromTheForm() {
        class_310 client = openCreateForm();
        Game.type("New Point", "Home");
        // Typing into the combined field, which starts as 0 64 0, fills X, Y and Z too.
        Game.type("0 64 0", "10 70 -20");
        Game.clickAt(545, 220); // transparency 0.5
        Game.clickAt(506.5, 245); // brightness 0.5
        Game.clickAt(545, 270); // hue 0.5
        Game.click(">");
        Game.click(">");
        Game.click("⛏");
        Game.clickAt(583, 245); // the custom icon field now stands where the icon button was
        client.field_1755.focusedTextField().method_1852("X");
        Game.click("Create");

        Map<String, Object> saved = Game.points(OVERWORLD_FILE).get(0);
        // Hue 0.5 is cyan, 0x00FFFF, and brightness 0.5 takes each channel to 0x80, giving
        // 0x008080. Gson reads every JSON number as a double, hence 10.0 and the cast.
        assertEquals(List.of("Home", 10.0, 70.0, -20.0, 0.5, (double) 0x008080, "X", "FormWorld"),
                List.of(saved.get("name"), saved.get("x"), saved.get("y"), saved.get("z"), saved.get("transparency"),
                        saved.get("color"), saved.get("icon"), saved.get("serverId")));
        assertTrue(Game.has("X Home (10, 70, -20)"));
    }

    @Test
    void aCoordinateThatIsNotAWholeNumberSavesNothing() {
        openCreateForm();
        Game.type("0 64 0", "1.5 64 0");
        Game.click("Create");
        assertFalse(Files.exists(Game.CONFIG.resolve(OVERWORLD_FILE)));
        assertTrue(Game.has("Create"));
    }

    @Test
    void theXyzFieldFillsXyzOnlyFromExactlyThreeParts() {
        class_310 client = openCreateForm();
        // Spaces at the ends and doubled spaces between parts are ignored, so " 7  8 -9 " gives
        // three parts.
        Game.type("0 64 0", " 7  8 -9 ");
        assertEquals(List.of("7", "8", "-9"), xyz());
        // Two parts and four parts both leave X, Y and Z as they were.
        client.field_1755.focusedTextField().method_1852("1 2");
        client.field_1755.focusedTextField().method_1852("1 2 3 4");
        assertEquals(List.of("7", "8", "-9"), xyz());
    }

    private static List<String> xyz() {
        // Reads the label of the widget covering x 480 at y 140, 165 and 190, where the X, Y and Z
        // fields stand.
        return List.of(135, 160, 185).stream().map(y -> class_310.method_1551().field_1755.method_25396().stream()
                .filter(w -> w.contains(480, y + 5)).findFirst().orElseThrow().label()).toList();
    }

    @Test
    void editsTogglesAndDeletesPointsFromTheList() {
        class_310 client = Game.join("FormWorld");
        Game.save(class_1937.field_25179, Game.point("A", 1, 64, 1), Game.point("B", 2, 64, 2));
        Game.press(GLFW.GLFW_KEY_B);
        Game.click("♦ A (1, 64, 1)");
        Game.type("A", "Alpha");
        Game.type("1 64 1", "5 65 6");
        Game.click("Save Changes");
        assertEquals("Alpha", Game.points(OVERWORLD_FILE).get(0).get("name"));
        assertEquals(6.0, Game.points(OVERWORLD_FILE).get(0).get("z"));
        // The point's red is kept by an edit that changes only its name and place.
        assertEquals((double) 0xFF0000, Game.points(OVERWORLD_FILE).get(0).get("color"));

        // █ hides the point, and its button then reads ☐.
        Game.click("█");
        assertEquals(false, Game.points(OVERWORLD_FILE).get(0).get("visible"));
        assertTrue(Game.has("☐"));

        // Delete removes Alpha, the first point, leaving B.
        Game.click("Delete");
        assertEquals(List.of("B"), Game.points(OVERWORLD_FILE).stream().map(p -> p.get("name")).toList());

        Game.click("Delete All");
        // Delete All leaves an empty list in the file rather than removing the file.
        assertEquals(List.of(), Game.points(OVERWORLD_FILE));
        assertEquals("All points deleted", Game.last(client.field_1724.chat()));
    }

    @Test
    void pagesAndDimensionTabsListTheirPoints() {
        Game.join("FormWorld");
        ClientCommandHandler.Point[] end = new ClientCommandHandler.Point[9];
        for (int i = 0; i < end.length; i++) {
            end[i] = Game.point("P" + i, i, 64, i);
        }
        Game.save(class_1937.field_25181, end);
        Game.save(class_1937.field_25180, Game.point("Hub", 3, 70, 3));
        Game.press(GLFW.GLFW_KEY_B);

        Game.click("End");
        // A page holds eight points: P0 to P7 on page one of two, and P8 alone on page two, where
        // Next is inactive.
        assertTrue(Game.has("♦ P7 (7, 64, 7)"));
        assertFalse(Game.has("♦ P8 (8, 64, 8)"));
        assertTrue(Game.screen().drawn.stream().anyMatch(d -> d.text().equals(" 1/2")));
        Game.click("Next");
        assertTrue(Game.has("♦ P8 (8, 64, 8)"));
        assertFalse(Game.widget("Next").field_22763);
        assertTrue(Game.screen().drawn.stream().anyMatch(d -> d.text().equals(" 2/2")));

        Game.click("Nether");
        assertTrue(Game.has("♦ Hub (3, 70, 3)"));
    }

    @Test
    void shareCopiesTheBlockPositionAndRevertsAfterThreeSeconds() throws InterruptedException {
        class_310 client = Game.join("FormWorld");
        client.field_1724.setPosition(-3.7, 70.2, 8.9);
        Game.press(GLFW.GLFW_KEY_B);
        Game.click("Share Coordinates");
        // Each axis is floored: -3.7 to -4, 70.2 to 70 and 8.9 to 8.
        assertEquals("-4 70 8", client.field_1774.clipboard());
        assertTrue(Game.has("Copied!"));

        Thread.sleep(3050);
        Game.screen();
        assertTrue(Game.has("Share Coordinates"));
    }
}
