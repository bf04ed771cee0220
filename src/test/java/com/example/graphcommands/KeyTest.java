/*
 * Presses keys through Game.press, which hands the key to the client and runs one tick, then
 * checks the open screen, the overlay message and settings.json. B does nothing without a world
 * and player, and K flips pointsEnabled, saving it each time.
 */
package com.example.graphcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_746;

class KeyTest {
    @Test
    void bOpensAndClosesTheManagerOnlyInAWorld() {
        class_310 client = Game.join("KeyWorld");
        class_638 world = client.field_1687;
        class_746 player = client.field_1724;
        // With both the world and the player cleared, the client looks as if it were outside a
        // level.
        client.field_1687 = null;
        client.field_1724 = null;
        Game.press(GLFW.GLFW_KEY_B);
        assertNull(client.field_1755);

        client.field_1687 = world;
        client.field_1724 = player;
        Game.press(GLFW.GLFW_KEY_B);
        assertInstanceOf(PointManagerScreen.class, client.field_1755);
        Game.press(GLFW.GLFW_KEY_B);
        assertNull(client.field_1755);
        // Escape closes the manager as well as B.
        Game.press(GLFW.GLFW_KEY_B);
        Game.press(GLFW.GLFW_KEY_ESCAPE);
        assertNull(client.field_1755);
    }

    @Test
    void kSwitchesTheMarkersAndSaysSoInColour() {
        class_310 client = Game.join("KeyWorld");
        Game.press(GLFW.GLFW_KEY_K);
        assertEquals("Points disabled", client.field_1705.overlayMessage().getString());
        // 0xFF5555 and 0x55FF55 are the game's standard red and green text colours.
        assertEquals(0xFF5555, client.field_1705.overlayMessage().style().color());
        assertEquals(false, Game.settings().get("pointsEnabled"));

        Game.press(GLFW.GLFW_KEY_K);
        assertEquals("Points enabled", client.field_1705.overlayMessage().getString());
        assertEquals(0x55FF55, client.field_1705.overlayMessage().style().color());
        assertEquals(true, Game.settings().get("pointsEnabled"));
    }
}
