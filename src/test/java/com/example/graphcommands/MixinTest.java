/*
 * Checks the mod's mixins against the game: one test renders the HUD into a real drawing context
 * and looks for red pixels near the centre, the other reaches the private boss bar list and
 * field-of-view method through the accessor interfaces.
 */
package com.example.graphcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.graphcommands.mixin.BossBarHudAccessor;
import com.example.graphcommands.mixin.GameRendererAccessor;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_337;

class MixinTest {
    @Test
    void hudRenderDrawsAWaypointStraightAheadAtTheCentre() {
        class_310 client = Game.join("MixinWorld");
        // With yaw and pitch 0, the test expects the point at z 20 to draw within 12 pixels of the
        // centre (320, 180) of the 640 by 360 image.
        client.field_1724.setLook(0, 0);
        ClientCommandHandler.setPointsForDimension(class_1937.field_25179, new ArrayList<>(List.of(
                new ClientCommandHandler.Point(0, 65, 20, 0xFF0000, "Ahead", 1.0f, "MixinWorld", true, "default", 0.0f))));

        class_332 context = new class_332(new BufferedImage(640, 360, BufferedImage.TYPE_INT_ARGB));
        client.field_1705.method_1753(context, client.method_61966());

        assertTrue(redNear(context.image(), 320, 180, 12), "no red marker near the centre");
    }

    @Test
    void accessorsReachTheGamesPrivateMembers() {
        class_310 client = Game.join("MixinWorld");
        class_337 bossBars = client.field_1705.method_1740();
        bossBars.show();
        assertEquals(1, ((BossBarHudAccessor) bossBars).getBossBars().size());
        bossBars.hide();
        assertEquals(70.0f, ((GameRendererAccessor) client.field_1773).invokeGetFov(client.field_1773.method_19418(), 1.0f, true));
    }

    /**
     * Scans the square of side 2 × radius + 1 around (cx, cy), 25 pixels for radius 12, for a
     * pixel with red above 200 and green and blue below 60. The square must lie inside the image,
     * as getRGB throws outside it.
     */
    static boolean redNear(BufferedImage image, int cx, int cy, int radius) {
        for (int x = cx - radius; x <= cx + radius; x++) {
            for (int y = cy - radius; y <= cy + radius; y++) {
                int rgb = image.getRGB(x, y);
                if ((rgb >> 16 & 0xFF) > 200 && (rgb >> 8 & 0xFF) < 60 && (rgb & 0xFF) < 60) {
                    return true;
                }
            }
        }
        return false;
    }
}
