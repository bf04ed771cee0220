/*
 * Renders the in-game HUD through Game.hud() into a Recorder and checks the strings drawn in each
 * point's own colour, so outlines in other colours are left out. Each test joins HudWorld, which
 * clears saved files and points, then puts its points straight into the overworld list through
 * show. Compass tests draw twice with a short sleep between, so the checked draw comes after the
 * bar's animation.
 */
package com.example.graphcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1937;
import net.minecraft.class_310;

class HudTest {
    private static void show(ClientCommandHandler.Point... points) {
        ClientCommandHandler.setPointsForDimension(class_1937.field_25179, new ArrayList<>(List.of(points)));
    }

    private static ClientCommandHandler.Point colored(String name, int x, int z, int rgb) {
        return Game.point(name, x, 64, z, rgb, Game.level(), true);
    }

    @Test
    void aMarkerShowsIconNameAndDistanceWhereThePointProjects() {
        Game.join("HudWorld");
        show(Game.point("Ahead", 0, 65, 30));
        Game.Drawn icon = Game.hud().in(0xFF0000).get(0);
        assertEquals("♦", icon.text());
        // The icon must land within 6 pixels of (317, 177), just up and left of the 640 by 360
        // recorder's centre (320, 180), for a point 30 blocks along +Z.
        assertTrue(Math.abs(icon.x() - 317) < 6 && Math.abs(icon.y() - 177) < 6, icon.toString());
        assertEquals(List.of("♦", "Ahead", "30 m"), Game.hud().texts(0xFF0000));
    }

    @Test
    void theFarFadeRampsOverTenBlocksAndZeroSwitchesItOff() {
        Game.join("HudWorld");
        // Before the fade distance is set, each point gives three strings, six in all. At 100 the
        // ramp runs to 110, so Fading at 107 is 7 of 10 blocks in and keeps 1 − 0.7 = 0.3 of its
        // alpha, while Gone at 110 is not drawn.
        show(Game.point("Fading", 0, 65, 107), Game.point("Gone", 0, 65, 110));
        Game.Drawn full = Game.hud().in(0xFF0000).get(0);
        assertEquals(6, Game.hud().in(0xFF0000).size());

        ClientCommandHandler.setFarFadeDistance(100);
        List<Game.Drawn> faded = Game.hud().in(0xFF0000);
        assertEquals(List.of("♦", "Fading", "107 m"), faded.stream().map(Game.Drawn::text).toList());
        assertEquals(0.3, faded.get(0).alpha() / (double) full.alpha(), 0.02);
    }

    @Test
    void pointsTooNearBehindHiddenOrOfAnotherServerAreNotDrawn() {
        class_310 client = Game.join("HudWorld");
        // At (0.5, 64, 0.2) the player is about a block from Near, so of the five points only
        // Shown, ahead and visible on this level, is drawn.
        client.field_1724.setPosition(0.5, 64, 0.2);
        show(Game.point("Shown", 0, 65, 30), Game.point("Near", 0, 65, 0), Game.point("Behind", 0, 65, -30),
                Game.point("Hidden", 5, 65, 30, 0xFF0000, Game.level(), false),
                Game.point("Elsewhere", -5, 65, 30, 0xFF0000, "OtherServer", true));
        assertEquals(List.of("♦", "Shown", "30 m"), Game.hud().texts(0xFF0000));

        // Turning on the option that join turned off makes the whole HUD pass draw nothing.
        client.field_1690.field_1842 = true;
        assertTrue(Game.hud().drawn.isEmpty());
    }

    @Test
    void theCompassShowsPointsWithin45DegreesAndLabelsTheNearest() throws InterruptedException {
        Game.join("HudWorld");
        ClientCommandHandler.setCompassModeEnabled(true);
        ClientCommandHandler.setCompassAnimationDuration(1);
        // Facing +Z, Side at x 23 over z 40 is about 30 degrees off centre and Outside at x 69
        // about 60, so only Side joins Centre on the bar. Centre at 40 m is nearer than Side at
        // about 46, so Centre alone gets a name and distance.
        show(colored("Side", 23, 40, 0x00FF00), colored("Centre", 0, 40, 0xFF0000), colored("Outside", 69, 40, 0x0000FF));
        Game.hud();
        Thread.sleep(5);
        Game.Recorder bar = Game.hud();
        assertEquals(List.of("♦", "Centre", "40 m"), bar.texts(0xFF0000));
        assertEquals(List.of("♦"), bar.texts(0x00FF00));
        assertTrue(bar.in(0x00FF00).get(0).x() < bar.in(0xFF0000).get(0).x(), "a point to +X is left of centre at yaw 0");
        assertEquals(List.of(), bar.texts(0x0000FF));
        assertFalse(bar.fills.isEmpty());
    }

    @Test
    void theCompassBarFadesOutWhileABossBarShows() throws InterruptedException {
        class_310 client = Game.join("HudWorld");
        ClientCommandHandler.setCompassModeEnabled(true);
        ClientCommandHandler.setCompassAnimationDuration(1);
        show(Game.point("Centre", 0, 64, 40));
        client.field_1705.method_1740().show();
        Game.hud();
        Thread.sleep(5);
        Game.Recorder bar = Game.hud();
        assertTrue(bar.fills.isEmpty() && bar.drawn.isEmpty());
    }
}
