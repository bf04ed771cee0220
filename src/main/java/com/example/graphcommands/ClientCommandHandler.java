/*
 * Keeps named 3D points for each dimension, matches them to the current server id, and draws them
 * on the HUD in one of two ways: as labels projected from world space, or as icons on a horizontal
 * compass bar. renderPoints and renderCompassBar never both draw in the same frame, because one
 * returns when compassModeEnabled is set and the other returns when it is clear. Both read the
 * shared static settings and pointsByDimension. onWorldChange reloads settings.json and then the
 * points file for the current server and dimension, and it clears the per-point render cache and
 * the compass animation state. Each settings setter writes settings.json at once, and
 * savePointsToFile writes one dimension's list to its own JSON file under config/graph_waypoints.
 */
package com.example.graphcommands;

import com.example.graphcommands.mixin.BossBarHudAccessor;
import com.example.graphcommands.mixin.GameRendererAccessor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_337;
import net.minecraft.class_3532;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_642;

import org.joml.Matrix3x2fStack;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only static members are used and the private constructor throws, so all state lives in the
 * static fields below. Every caller reads and writes those fields with no locking around them.
 */
public class ClientCommandHandler {
    private ClientCommandHandler() {
        throw new AssertionError("Utility class - cannot be instantiated");
    }

    /**
     * Holds one point list per dimension key, filled from the current server's file. The render
     * paths still filter by serverId. A list left over from another server therefore draws only
     * those entries whose serverId is null.
     */
    private static final Map<class_5321<class_1937>, List<Point>> pointsByDimension = new HashMap<>();
    /**
     * The fields from here to outlineTransparency, except the four offset and scale fields, are
     * the saved settings. Their starting values match initializeDefaults, and saveSettings writes
     * each one under its own field name.
     */
    public static boolean pointsEnabled = true;
    public static boolean compassModeEnabled = false;
    private static float globalTransparency = 1.0f;
    private static float textScale = 0.8f;
    private static float iconScale = 0.66f;
    /**
     * offsetX, offsetY, scaleX and scaleY are never saved or loaded. renderPoints maps each
     * projected point as screen * scale + offset, so with 1 and 0 the projection is used
     * unchanged.
     */
    private static float offsetX = 0.0f;
    private static float offsetY = 0.0f;
    private static float scaleX = 1.0f;
    private static float scaleY = 1.0f;
    private static boolean textOutlineEnabled = true;
    private static boolean highQualityOutlineEnabled = true;
    private static boolean preciseRenderingEnabled = false;
    private static boolean shortDistanceEnabled = true;
    public static boolean bracketsEnabled = false;
    /**
     * This is the number of milliseconds a compass icon or the bar takes to move from its start
     * alpha to its target alpha. loadAllSettings passes it through class_3532.method_15363 with 50
     * and 500.
     */
    private static float compassAnimationDuration = 150.0f;
    private static float compassBarTransparency = 0.5f;
    private static float compassPointsTransparency = 0.9f;
    private static float compassBarHeight = 3.0f;
    /**
     * A value of 0 turns the far fade off. Any other value starts a linear fade just past this
     * distance that reaches zero 10 units further out.
     */
    private static float farFadeDistance = 0.0f;
    /**
     * Labels closer than this distance are dimmed toward 0.3 of their alpha. The value is used as
     * a divisor only inside the distance < nearFadeDistance branch, and renderPoints has already
     * skipped distances below 1, so a value of 0 or less never reaches the division.
     */
    private static float nearFadeDistance = 10.0f;
    private static float outlineTransparency = 0.55f;

    /**
     * A settings file with a lower settings_ver, or none at all, goes through the per-key
     * migration in loadSettings and is rewritten with this number. A file with an equal or higher
     * version is read through the Settings record instead.
     */
    private static final int CURRENT_SETTINGS_VERSION = 9;

    /**
     * renderPoints keeps one of these per point between frames. The displayText and
     * lastTextUpdateTime fields let it reuse the name-and-distance text until TEXT_UPDATE_INTERVAL
     * has passed.
     */
    private static class PointRenderCache {
        class_2561 displayText;
        long lastTextUpdateTime;
        class_243 screenPos;
        float alphaFactor;
        class_243 lastCameraPos;
        Quaternionf lastCameraRotation;

        PointRenderCache(class_2561 displayText, long lastTextUpdateTime, class_243 screenPos, float alphaFactor, class_243 lastCameraPos, Quaternionf lastCameraRotation) {
            this.displayText = displayText;
            this.lastTextUpdateTime = lastTextUpdateTime;
            this.screenPos = screenPos;
            this.alphaFactor = alphaFactor;
            this.lastCameraPos = lastCameraPos;
            this.lastCameraRotation = lastCameraRotation;
        }
    }

    /**
     * The map is keyed by Point value. A record's equals covers every component, so changing any
     * field, even lastTransparency, produces a new key, and two identical points share one entry.
     * onWorldChange, loadSettings and most setters clear it, and savePointsToFile prunes it.
     */
    private static final Map<Point, PointRenderCache> renderCache = new HashMap<>();
    /**
     * Set to 200 ms, so a label's distance text is rebuilt at most five times a second, while its
     * screen position is projected again on every frame.
     */
    private static final long TEXT_UPDATE_INTERVAL = 200;

    /**
     * Holds one compass icon's animation state from one renderCompassBar call to the next. alpha
     * moves linearly from startAlpha toward lastTargetAlpha, counting from animationStartTime.
     * angle is the signed horizontal angle, in radians, between the point and the view direction.
     */
    private static class CompassPointData {
        Point point;
        double angle;
        float alpha;
        long animationStartTime;
        float startAlpha;
        float lastTargetAlpha;

        CompassPointData(Point point, double angle, float alpha, long animationStartTime, float startAlpha, float lastTargetAlpha) {
            this.point = point;
            this.angle = angle;
            this.alpha = alpha;
            this.animationStartTime = animationStartTime;
            this.startAlpha = startAlpha;
            this.lastTargetAlpha = lastTargetAlpha;
        }
    }

    /**
     * Rebuilt on every renderCompassBar call. A point that is missing from this list starts its
     * fade from alpha 0.
     */
    private static final List<CompassPointData> compassPoints = new ArrayList<>();
    /**
     * Covers 45 degrees on each side of the view direction. Points inside this range get a target
     * alpha of 1, and the bar spreads −45..45 degrees across its width.
     */
    private static final float FOV_THRESHOLD = (float) Math.toRadians(45.0);
    /**
     * The bar itself uses the same fade scheme as CompassPointData. barAnimationStartTime is set
     * when the class loads, so the very first call already has a start time to count from.
     */
    private static float barAlpha = 0.0f;
    private static long barAnimationStartTime = System.currentTimeMillis();
    private static float barStartAlpha = 0.0f;
    private static float lastTargetBarAlpha = 0.0f;

    /**
     * Each name here has a matching case in Point.fromName. Any entry therefore maps to its
     * class_124 constant's method_532 value, and falls back to 0xFFFFFF only when that value is
     * null.
     */
    public static final String[] COLORS = {
        "white", "yellow", "gold", "aqua", "light_purple",
        "red", "green", "blue", "dark_blue", "dark_green",
        "dark_aqua", "dark_red", "dark_purple", "gray", "dark_gray",
        "black"
    };

    /**
     * The name "default" is never drawn as text, because both render paths draw ♦ in its place.
     * The other entries are drawn as written.
     */
    public static final String[] ICONS = {
        "default", "🪓", "⛏", "🗡", "🏹",
        "⭐", "🔥", "⚡", "🌌", "◆",
        "⏺", "❤", "⏳", "⌂", "☄"
    };

    /**
     * Coordinates are whole numbers. The renderers add 0.5 on each axis before measuring, so
     * distance is taken to the middle of the cell. A null serverId lets the point show on any
     * server; otherwise serverId must equal getServerId. savePointsToFile also uses this record as
     * the JSON shape it writes.
     */
    record Point(int x, int y, int z, int color, String name, float transparency, String serverId, boolean visible, String icon, float lastTransparency) {
        public Point {
            // When a Point is built through this constructor, a null icon becomes "default", which
            // the render paths then swap for ♦.
            icon = icon != null ? icon : "default";
        }

        /**
         * Matching ignores case because the name goes through toLowerCase first. An unknown name
         * gives 0xFFFFFF, and so does a known name whose method_532 value is null. A null argument
         * throws before the switch runs. Example: "RED" becomes "red" and returns
         * class_124.field_1061.method_532().
         */
        static int fromName(String colorName) {
            return switch (colorName.toLowerCase()) {
                case "black" -> class_124.field_1074.method_532() != null ? class_124.field_1074.method_532() : 0xFFFFFF;
                case "dark_blue" -> class_124.field_1058.method_532() != null ? class_124.field_1058.method_532() : 0xFFFFFF;
                case "dark_green" -> class_124.field_1077.method_532() != null ? class_124.field_1077.method_532() : 0xFFFFFF;
                case "dark_aqua" -> class_124.field_1062.method_532() != null ? class_124.field_1062.method_532() : 0xFFFFFF;
                case "dark_red" -> class_124.field_1079.method_532() != null ? class_124.field_1079.method_532() : 0xFFFFFF;
                case "dark_purple" -> class_124.field_1064.method_532() != null ? class_124.field_1064.method_532() : 0xFFFFFF;
                case "gold" -> class_124.field_1065.method_532() != null ? class_124.field_1065.method_532() : 0xFFFFFF;
                case "gray" -> class_124.field_1080.method_532() != null ? class_124.field_1080.method_532() : 0xFFFFFF;
                case "dark_gray" -> class_124.field_1063.method_532() != null ? class_124.field_1063.method_532() : 0xFFFFFF;
                case "blue" -> class_124.field_1078.method_532() != null ? class_124.field_1078.method_532() : 0xFFFFFF;
                case "green" -> class_124.field_1060.method_532() != null ? class_124.field_1060.method_532() : 0xFFFFFF;
                case "aqua" -> class_124.field_1075.method_532() != null ? class_124.field_1075.method_532() : 0xFFFFFF;
                case "red" -> class_124.field_1061.method_532() != null ? class_124.field_1061.method_532() : 0xFFFFFF;
                case "light_purple" -> class_124.field_1076.method_532() != null ? class_124.field_1076.method_532() : 0xFFFFFF;
                case "yellow" -> class_124.field_1054.method_532() != null ? class_124.field_1054.method_532() : 0xFFFFFF;
                case "white" -> class_124.field_1068.method_532() != null ? class_124.field_1068.method_532() : 0xFFFFFF;
                default -> 0xFFFFFF;
            };
        }
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(ClientCommandHandler.class);

    /**
     * When shortDistanceEnabled is on, distances of 1000 or more are shown in kilometres with one
     * decimal. Shorter distances, or any distance with the option off, are floored to whole
     * metres. Example: 1530 gives 1.5 plus the km translation text, and 999.7 gives 999 plus the m
     * text; useBrackets wraps either in parentheses. String.format follows the default locale, so
     * the decimal mark may be a comma.
     */
    public static String formatDistance(double distance, boolean useBrackets) {
        String distStr;
        if (shortDistanceEnabled && distance >= 1000.0) {
            double km = distance / 1000.0;
            String kmUnit = class_2561.method_43471("screen.graphcommands.km").getString();
            distStr = String.format("%.1f %s", km, kmUnit);
        } else {
            int meters = (int) Math.floor(distance);
            String mUnit = class_2561.method_43471("screen.graphcommands.m").getString();
            distStr = meters + " " + mUnit;
        }
        return useBrackets ? "(" + distStr + ")" : distStr;
    }

    /**
     * Runs on every HUD draw. For each visible point on the current server, it measures the
     * distance from the camera, applies the far and near fades, and projects the point to the
     * screen. It then draws an icon with a two-line label below it (the name, then the distance)
     * and updates renderCache as it goes.
     */
    public static void renderPoints(class_332 drawContext) {
        if (!pointsEnabled || compassModeEnabled) {
            return;
        }

        if (class_310.method_1551().field_1690.field_1842) {
            return;
        }

        class_310 client = class_310.method_1551();
        // Every one of these objects is dereferenced below, so nothing is drawn for the frame
        // until all of them are present.
        if (client.field_1724 == null || client.field_1687 == null || client.field_1773 == null || client.field_1773.method_19418() == null) {
            return;
        }

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        class_243 cameraPos = client.field_1773.method_19418().method_71156();
        Quaternionf cameraRotation = client.field_1773.method_19418().method_23767();
        class_5321<class_1937> dimension = client.field_1687.method_27983();
        // For a dimension with nothing loaded, getOrDefault returns a new empty list that is
        // thrown away afterwards, so the loop simply draws nothing.
        List<Point> points = pointsByDimension.getOrDefault(dimension, new ArrayList<>());
        String currentServerId = getServerId(client);
        Matrix3x2fStack matrixStack = drawContext.method_51448();

        long currentTime = System.currentTimeMillis();

        for (Point point : points) {
            // A null serverId matches any server; otherwise it must equal the current id exactly.
            if (!point.visible() || (point.serverId() != null && !point.serverId().equals(currentServerId))) {
                continue;
            }

            double dx = point.x() + 0.5 - cameraPos.field_1352;
            double dy = point.y() + 0.5 - cameraPos.field_1351;
            double dz = point.z() + 0.5 - cameraPos.field_1350;
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

            // Points within one unit of the camera are skipped. This also keeps the near-fade
            // ratio from being computed for distances close to zero.
            if (distance < 1.0) {
                continue;
            }

            // Example with farFadeDistance 100: a distance of 105 gives (110 − 105) / 10 = 0.5, a
            // distance of 110 or more gives 0, and a distance of 100 or less keeps 1.
            float farFadeMultiplier = 1.0f;
            if (farFadeDistance > 0) {
                if (distance > farFadeDistance + 10.0f) {
                    farFadeMultiplier = 0.0f;
                } else if (distance > farFadeDistance) {
                    farFadeMultiplier = (farFadeDistance + 10.0f - (float) distance) / 10.0f;
                }
            }

            // Example with nearFadeDistance 10 and distance 4: the multiplier is 0.3 + 0.7 × 0.4 =
            // 0.58, and it rises linearly to 1 at the threshold. The max then raises it to point
            // transparency × global transparency × far multiplier × 0.3 whenever that product is
            // larger.
            float nearFadeMultiplier = 1.0f;
            if (distance < nearFadeDistance) {
                nearFadeMultiplier = 0.3f + 0.7f * ((float) distance / nearFadeDistance);
                float minTransparency = point.transparency() * globalTransparency * farFadeMultiplier * 0.3f;
                nearFadeMultiplier = Math.max(nearFadeMultiplier, minTransparency);
            }

            // Skips the projection when the fades alone would leave less than 1% of the alpha.
            if (farFadeMultiplier * nearFadeMultiplier < 0.01f) {
                continue;
            }

            PointRenderCache cache = renderCache.get(point);
            // This is true on a point's first frame, when there is no cache entry, and then once
            // every TEXT_UPDATE_INTERVAL ms. As a result, cache is never null whenever displayText
            // is taken from it below.
            boolean shouldUpdateText = cache == null || (currentTime - cache.lastTextUpdateTime) >= TEXT_UPDATE_INTERVAL;
            boolean shouldUpdateProjection = true;

            class_243 screenPos;
            float alphaFactor;
            if (shouldUpdateProjection) {
                // A null result means the point is behind the camera. Its cache entry is removed
                // so the text is rebuilt as soon as the point comes back into view.
                screenPos = projectToScreen(dx, dy, dz, client, cameraPos);
                if (screenPos == null) {
                    renderCache.remove(point);
                    continue;
                }
                // The z slot of the projected value holds the depth factor computed by
                // projectToScreen, not a coordinate.
                alphaFactor = (float) screenPos.field_1350;
            } else {
                screenPos = cache.screenPos;
                alphaFactor = cache.alphaFactor;
            }

            alphaFactor *= farFadeMultiplier * nearFadeMultiplier;
            if (alphaFactor <= 0.01f) {
                continue;
            }

            float screenX = (float) screenPos.field_1352;
            float screenY = (float) screenPos.field_1351;
            // The user offset and scale are applied after projection and before the on-screen
            // check, so labels that they push off the screen are skipped as well.
            screenX = screenX * scaleX + offsetX;
            screenY = screenY * scaleY + offsetY;

            // Rounding moves the anchor onto whole pixels.
            if (preciseRenderingEnabled) {
                screenX = Math.round(screenX);
                screenY = Math.round(screenY);
            }

            // Only the anchor point is tested, so a label whose anchor lies inside the screen can
            // still extend past the edge.
            if (screenX < 0 || screenX > screenWidth || screenY < 0 || screenY > screenHeight) {
                continue;
            }

            class_2561 displayText;
            if (shouldUpdateText) {
                String distanceString = formatDistance(distance, bracketsEnabled);
                class_2561 distanceText = class_2561.method_43470(distanceString);
                // The name and the distance are joined with a newline here and split apart again
                // in the draw loop. A newline inside a point name therefore adds extra lines, and
                // only the first line is drawn at the full textScale.
                displayText = class_2561.method_43470(point.name())
                        .method_10852(class_2561.method_43470("\n"))
                        .method_10852(distanceText);
            } else {
                displayText = cache.displayText;
            }

            // The entry is rewritten on every drawn frame. When the text was reused,
            // lastTextUpdateTime keeps its old value, so the interval keeps counting from the last
            // rebuild.
            renderCache.put(point, new PointRenderCache(
                displayText,
                shouldUpdateText ? currentTime : cache.lastTextUpdateTime,
                screenPos,
                alphaFactor,
                cameraPos,
                cameraRotation
            ));

            int color = point.color();
            int red = (color >> 16) & 0xFF;
            int green = (color >> 8) & 0xFF;
            int blue = color & 0xFF;
            // Example: alphaFactor 0.5 with global and point transparency both 1 gives 127. The
            // floor of 10 keeps even faint labels slightly visible, and the alpha byte is then
            // packed above the point's RGB.
            int alpha = (int) (alphaFactor * globalTransparency * point.transparency() * 255);
            alpha = Math.max(10, alpha);
            int argbColor = (alpha << 24) | (red << 16) | (green << 8) | blue;

            // The icon is centred on the anchor using its measured width and an assumed height of
            // 8, both scaled by 1.5 × iconScale. With iconScale 0.66 that factor is 0.99.
            String iconToRender = point.icon().equals("default") ? "♦" : point.icon();
            float iconScaleAdjusted = iconScale * 1.5f;
            float rawIconWidth = client.field_1772.method_1727(iconToRender);
            float scaledWidth = rawIconWidth * iconScaleAdjusted;
            float iconHeight = 8.0f;
            float scaledHeight = iconHeight * iconScaleAdjusted;
            float iconX = screenX - scaledWidth / 2;
            float iconY = screenY - scaledHeight / 2;

            matrixStack.pushMatrix();
            matrixStack.translate(iconX, iconY);
            matrixStack.scale(iconScaleAdjusted, iconScaleAdjusted);
            drawContext.method_51439(client.field_1772, class_2561.method_43470(iconToRender), 0, 0, argbColor, false);
            matrixStack.popMatrix();

            // The label matrix is anchored at the point. The text starts half the scaled icon
            // height plus 2 below the anchor, and each line moves down by 10 × that line's scale.
            matrixStack.pushMatrix();
            matrixStack.translate(screenX, screenY);

            String[] lines = displayText.getString().split("\n");
            float textY = scaledHeight / 2 + 2;
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                int textWidth = client.field_1772.method_1727(line);
                // textX is half the unscaled width. Each translate multiplies it by the line's
                // scale, so the scaled line stays centred on the anchor.
                float textX = -textWidth / 2.0f;
                float currentScale = (i == 0) ? textScale : textScale * 0.95f;

                // The outline is the same line drawn in black at four offsets, or eight with the
                // high-quality option, each shifted by 0.8 × the line's scale. The coloured line
                // is drawn last so that it sits on top of the outline.
                if (textOutlineEnabled) {
                    float outlineSliderAlpha = getOutlineTransparency();
                    // The outline alpha also multiplies in outlineTransparency. Example: 0.5 × 1 ×
                    // 1 × 0.55 × 255 gives 70. A positive point transparency keeps the outline
                    // alpha at 1 or more, while a transparency of 0 or less forces it to 0.
                    int outlineAlpha = (int) (alphaFactor * globalTransparency * point.transparency() * outlineSliderAlpha * 255);
                    if (point.transparency() <= 0.0f) {
                        outlineAlpha = 0;
                    } else {
                        outlineAlpha = Math.max(1, outlineAlpha);
                    }
                    int outlineColor = (outlineAlpha << 24) | 0x000000;
                    float baseOutlineOffset = 0.8f;
                    float outlineOffset = baseOutlineOffset * currentScale;

                    matrixStack.pushMatrix();
                    matrixStack.translate(textX * currentScale - outlineOffset, textY);
                    matrixStack.scale(currentScale, currentScale);
                    drawContext.method_51439(client.field_1772, class_2561.method_43470(line), 0, 0, outlineColor, false);
                    matrixStack.popMatrix();

                    matrixStack.pushMatrix();
                    matrixStack.translate(textX * currentScale + outlineOffset, textY);
                    matrixStack.scale(currentScale, currentScale);
                    drawContext.method_51439(client.field_1772, class_2561.method_43470(line), 0, 0, outlineColor, false);
                    matrixStack.popMatrix();

                    matrixStack.pushMatrix();
                    matrixStack.translate(textX * currentScale, textY - outlineOffset);
                    matrixStack.scale(currentScale, currentScale);
                    drawContext.method_51439(client.field_1772, class_2561.method_43470(line), 0, 0, outlineColor, false);
                    matrixStack.popMatrix();

                    matrixStack.pushMatrix();
                    matrixStack.translate(textX * currentScale, textY + outlineOffset);
                    matrixStack.scale(currentScale, currentScale);
                    drawContext.method_51439(client.field_1772, class_2561.method_43470(line), 0, 0, outlineColor, false);
                    matrixStack.popMatrix();

                    if (highQualityOutlineEnabled) {
                        matrixStack.pushMatrix();
                        matrixStack.translate(textX * currentScale - outlineOffset, textY - outlineOffset);
                        matrixStack.scale(currentScale, currentScale);
                        drawContext.method_51439(client.field_1772, class_2561.method_43470(line), 0, 0, outlineColor, false);
                        matrixStack.popMatrix();

                        matrixStack.pushMatrix();
                        matrixStack.translate(textX * currentScale + outlineOffset, textY - outlineOffset);
                        matrixStack.scale(currentScale, currentScale);
                        drawContext.method_51439(client.field_1772, class_2561.method_43470(line), 0, 0, outlineColor, false);
                        matrixStack.popMatrix();

                        matrixStack.pushMatrix();
                        matrixStack.translate(textX * currentScale - outlineOffset, textY + outlineOffset);
                        matrixStack.scale(currentScale, currentScale);
                        drawContext.method_51439(client.field_1772, class_2561.method_43470(line), 0, 0, outlineColor, false);
                        matrixStack.popMatrix();

                        matrixStack.pushMatrix();
                        matrixStack.translate(textX * currentScale + outlineOffset, textY + outlineOffset);
                        matrixStack.scale(currentScale, currentScale);
                        drawContext.method_51439(client.field_1772, class_2561.method_43470(line), 0, 0, outlineColor, false);
                        matrixStack.popMatrix();
                    }
                }

                matrixStack.pushMatrix();
                matrixStack.translate(textX * currentScale, textY);
                matrixStack.scale(currentScale, currentScale);
                drawContext.method_51439(client.field_1772, class_2561.method_43470(line), 0, 0, argbColor, false);
                matrixStack.popMatrix();

                textY += 10f * currentScale;
            }

            // Pops the label matrix that was pushed before the line loop, so each point leaves the
            // stack as it found it.
            matrixStack.popMatrix();
        }
    }

    /**
     * On each call, computes a signed horizontal angle from the camera yaw for every visible
     * point. It moves each point's alpha, and the bar's alpha, toward a target, then draws a bar
     * 230 wide at the top centre with icons placed by angle. The point with the smallest absolute
     * angle is drawn larger, with its name and distance shown under the bar.
     */
    public static void renderCompassBar(class_332 drawContext, float tickDelta) {
        if (!compassModeEnabled || !pointsEnabled) {
            return;
        }

        if (class_310.method_1551().field_1690.field_1842) {
            return;
        }

        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1687 == null || client.field_1773 == null || client.field_1773.method_19418() == null) {
            return;
        }

        class_337 bossBarHud = client.field_1705.method_1740();
        // The bar's target alpha drops to 0 whenever BossBarHudAccessor.getBossBars returns a
        // non-empty collection.
        boolean isBossBarVisible = bossBarHud != null && !((BossBarHudAccessor) bossBarHud).getBossBars().isEmpty();
        class_5321<class_1937> dimension = client.field_1687.method_27983();
        List<Point> points = pointsByDimension.getOrDefault(dimension, new ArrayList<>());
        String currentServerId = getServerId(client);
        class_243 cameraPos = client.field_1773.method_19418().method_71156();
        float yaw = client.field_1773.method_19418().method_19330();
        // 0.017453292 is π/180, which turns the yaw from degrees into radians. forwardVec lies in
        // the horizontal plane (y = 0), so differences in height never change a point's angle.
        float yawRad = yaw * 0.017453292f;
        class_243 forwardVec = new class_243(-class_3532.method_15374(yawRad), 0, class_3532.method_15362(yawRad));

        List<CompassPointData> newCompassPoints = new ArrayList<>();
        boolean hasVisiblePoints = false;
        long currentTime = System.currentTimeMillis();

        for (Point point : points) {
            if (!point.visible() || (point.serverId() != null && !point.serverId().equals(currentServerId))) {
                continue;
            }

            double dx = point.x() + 0.5 - cameraPos.field_1352;
            double dz = point.z() + 0.5 - cameraPos.field_1350;
            double horizontalDistanceSq = dx * dx + dz * dz;

            class_243 directionToPoint;
            // A point almost straight above or below the camera, with a squared horizontal
            // distance under 0.0001, takes the forward direction. Its angle is then about 0, so it
            // lands near the middle of the bar.
            if (horizontalDistanceSq < 0.0001) {
                directionToPoint = forwardVec;
            } else {
                directionToPoint = new class_243(dx, 0, dz).method_1029();
            }

            double dot = directionToPoint.method_1026(forwardVec);
            // The y component of cross sets the sign of the angle. A negative angle lands right of
            // centre in the bar formula below, and a positive one lands left of centre.
            double angle = Math.acos(class_3532.method_15350(dot, -1.0, 1.0));
            class_243 cross = forwardVec.method_1036(directionToPoint);

            if (cross.field_1351 < 0) {
                angle = -angle;
            }

            boolean isInFov = Math.abs(angle) <= FOV_THRESHOLD;
            float targetAlpha = isInFov ? 1.0f : 0.0f;

            // Matching uses record equality, so a point whose fields were edited counts as a new
            // point and starts a fresh fade from 0.
            CompassPointData existingData = compassPoints.stream()
                .filter(p -> p.point.equals(point))
                .findFirst()
                .orElse(null);

            // A point that was not kept last frame starts at alpha 0, with its clock set to now
            // and lastTargetAlpha equal to the current target. No restart is triggered, so it
            // fades in over compassAnimationDuration, or is dropped right away if it is outside
            // the view.
            float alpha = existingData != null ? existingData.alpha : 0.0f;
            long animationStartTime = existingData != null ? existingData.animationStartTime : currentTime;
            float startAlpha = existingData != null ? existingData.startAlpha : alpha;
            float lastTargetAlpha = existingData != null ? existingData.lastTargetAlpha : targetAlpha;

            // When the target flips, the fade restarts from the alpha reached on the last frame,
            // so reversing in the middle of a fade causes no jump. Example: 75 ms into a 150 ms
            // fade-in from 0, alpha is 0.5; if the point then leaves the view, it fades from 0.5
            // to 0 over the next 150 ms.
            if (targetAlpha != lastTargetAlpha) {
                animationStartTime = currentTime;
                startAlpha = alpha;
            }

            float elapsedTime = currentTime - animationStartTime;
            float progress = class_3532.method_15363(elapsedTime / compassAnimationDuration, 0.0f, 1.0f);
            alpha = startAlpha + (targetAlpha - startAlpha) * progress;

            // Points outside the view are kept only while they are still fading out with alpha
            // above 0.01. Once dropped, they fade in from 0 the next time they appear.
            if (!isInFov && !(alpha > 0.01f)) {
                continue;
            }

            newCompassPoints.add(new CompassPointData(point, angle, alpha, animationStartTime, startAlpha, targetAlpha));
            if (isInFov) {
                hasVisiblePoints = true;
            }
        }

        // Replacing the whole list drops entries for points that were removed, hidden, or belong
        // to another server.
        compassPoints.clear();
        compassPoints.addAll(newCompassPoints);

        float targetBarAlpha = hasVisiblePoints && !isBossBarVisible ? 1.0f : 0.0f;
        if (targetBarAlpha != lastTargetBarAlpha) {
            barAnimationStartTime = currentTime;
            barStartAlpha = barAlpha;
        }
        // lastTargetBarAlpha is updated after the comparison, so the next call can detect the
        // following flip.
        lastTargetBarAlpha = targetBarAlpha;
        float elapsedBarTime = currentTime - barAnimationStartTime;
        float barProgress = class_3532.method_15363(elapsedBarTime / compassAnimationDuration, 0.0f, 1.0f);
        barAlpha = barStartAlpha + (targetBarAlpha - barStartAlpha) * barProgress;

        // Once the bar has faded below 0.01, nothing is drawn, including the icons, but the point
        // animations above have already moved forward for this frame.
        if (barAlpha < 0.01f) {
            return;
        }

        int screenWidth = client.method_22683().method_4486();
        int barWidth = 230;
        int barHeight = (int) compassBarHeight;
        // Centres the 230-wide bar: on a 480-wide screen, barX is (480 − 230) / 2 = 125.
        int barX = (screenWidth - barWidth) / 2;
        int barY = 10;

        // Example with compassBarTransparency 0.5: at full barAlpha, the fill alpha is (int)(1 ×
        // 0.5 × 255) = 127, drawn over gray 0x808080.
        int barAlphaInt = (int) (barAlpha * compassBarTransparency * 255);
        int barColor = (barAlphaInt << 24) | 0x808080;
        drawContext.method_25294(barX, barY, barX + barWidth, barY + barHeight, barColor);

        // The closest point is picked by absolute angle from all kept entries, including points
        // that are fading out. It is drawn last and larger, which is why the loop below skips it.
        CompassPointData closestPoint = null;
        double minAngle = Double.MAX_VALUE;
        for (CompassPointData data : compassPoints) {
            if (Math.abs(data.angle) < minAngle) {
                minAngle = Math.abs(data.angle);
                closestPoint = data;
            }
        }

        Matrix3x2fStack matrixStack = drawContext.method_51448();

        for (CompassPointData data : compassPoints) {
            if (data == closestPoint || data.alpha < 0.01f) {
                continue;
            }

            // Maps the angle to a position on the bar: +45° gives 0, 0 gives 115 (the middle), and
            // −45° gives 230. For 22.5°, the position is (45 − 22.5) / 90 × 230 = 57.5.
            float barPos = (float) ((FOV_THRESHOLD - data.angle) / (2 * FOV_THRESHOLD)) * barWidth;
            barPos = class_3532.method_15363(barPos, 0.0f, barWidth);

            String icon = data.point.icon().equals("default") ? "♦" : data.point.icon();
            float scale = 1.5f;
            float scaledWidth = client.field_1772.method_1727(icon) * scale;
            // The icon's left edge is moved back by half its scaled width and then passed through
            // class_3532.method_15340, with the bar's left edge and the bar's right edge minus the
            // icon width as the other two arguments.
            int iconX = class_3532.method_15340(barX + (int) barPos - (int) (scaledWidth / 2), barX, barX + barWidth - (int) scaledWidth);
            // Vertical centring treats the icon as 6 × scale tall and uses integer division. With
            // barHeight 3 and scale 1.5, (3 − 9) / 2 truncates to −3, so iconY = 10 − 3 − 1 = 6.
            int iconY = barY + (barHeight - (int) (6 * scale)) / 2 - 1;
            // The icon alpha multiplies the point's own fade, the bar's fade and
            // compassPointsTransparency, so with all at full it is (int)(0.9 × 255) = 229. Values
            // of 5 or less are not drawn.
            int alphaInt = (int) (data.alpha * barAlpha * compassPointsTransparency * 255);
            int argbColor = (alphaInt << 24) | (data.point.color() & 0x00FFFFFF);

            if (alphaInt > 5) {
                matrixStack.pushMatrix();
                matrixStack.translate(iconX, iconY);
                matrixStack.scale(scale, scale);
                drawContext.method_51433(client.field_1772, icon, 0, 0, argbColor, false);
                matrixStack.popMatrix();
            }
        }

        // The closest point is drawn at scale 2. With the default bar height this gives iconY = 10
        // + (3 − 12) / 2 − 1 = 5, because −4.5 truncates to −4.
        if (closestPoint != null && closestPoint.alpha >= 0.01f) {
            Point point = closestPoint.point;
            float barPos = (float) ((FOV_THRESHOLD - closestPoint.angle) / (2 * FOV_THRESHOLD)) * barWidth;
            barPos = class_3532.method_15363(barPos, 0.0f, barWidth);

            String icon = point.icon().equals("default") ? "♦" : point.icon();
            float scale = 2.0f;
            float scaledWidth = client.field_1772.method_1727(icon) * scale;
            int iconX = class_3532.method_15340(barX + (int) barPos - (int) (scaledWidth / 2), barX, barX + barWidth - (int) scaledWidth);
            int alphaInt = (int) (closestPoint.alpha * barAlpha * compassPointsTransparency * 255);
            int argbColor = (alphaInt << 24) | (point.color() & 0x00FFFFFF);
            int iconY = barY + (barHeight - (int) (6 * scale)) / 2 - 1;

            if (alphaInt > 5) {
                matrixStack.pushMatrix();
                matrixStack.translate(iconX, iconY);
                matrixStack.scale(scale, scale);
                drawContext.method_51433(client.field_1772, icon, 0, 0, argbColor, false);
                matrixStack.popMatrix();

                String pointName = point.name();
                int textWidth = client.field_1772.method_1727(pointName);
                int iconCenterX = iconX + (int) (scaledWidth / 2);
                int textX = iconCenterX - textWidth / 2;
                // The name sits 4 below the bar, and the distance sits 10 below the name. Both are
                // centred on the icon's centre, not on barPos, so the text moves with the icon
                // when the icon is held inside the bar's ends.
                int textY = barY + barHeight + 4;

                // The distance here is measured in 3D, unlike the horizontal angle, and it uses
                // the same formatDistance settings as the floating labels.
                double dx = point.x() + 0.5 - cameraPos.field_1352;
                double dy = point.y() + 0.5 - cameraPos.field_1351;
                double dz = point.z() + 0.5 - cameraPos.field_1350;
                double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                String distanceString = formatDistance(distance, bracketsEnabled);

                if (textOutlineEnabled) {
                    float slider = getOutlineTransparency();
                    // This outline alpha uses the point's fade, the global and point transparency,
                    // and outlineTransparency. It does not include barAlpha or
                    // compassPointsTransparency, so it can differ from the alpha of the text it
                    // surrounds.
                    int outAlpha = (int) (closestPoint.alpha * globalTransparency * point.transparency() * slider * 255);
                    if (point.transparency() > 0.0f) {
                        outAlpha = Math.max(1, outAlpha);
                    }
                    int outColor = (outAlpha << 24) | 0x000000;
                    // The name's outline offsets are 1 unit in unscaled space, in four directions,
                    // or eight with the high-quality option.
                    drawContext.method_51433(client.field_1772, pointName, textX - 1, textY, outColor, false);
                    drawContext.method_51433(client.field_1772, pointName, textX + 1, textY, outColor, false);
                    drawContext.method_51433(client.field_1772, pointName, textX, textY - 1, outColor, false);
                    drawContext.method_51433(client.field_1772, pointName, textX, textY + 1, outColor, false);
                    if (highQualityOutlineEnabled) {
                        drawContext.method_51433(client.field_1772, pointName, textX - 1, textY - 1, outColor, false);
                        drawContext.method_51433(client.field_1772, pointName, textX + 1, textY - 1, outColor, false);
                        drawContext.method_51433(client.field_1772, pointName, textX - 1, textY + 1, outColor, false);
                        drawContext.method_51433(client.field_1772, pointName, textX + 1, textY + 1, outColor, false);
                    }
                }
                drawContext.method_51433(client.field_1772, pointName, textX, textY, argbColor, false);

                float distScale = 0.75f;
                int distX = iconCenterX - (int) (client.field_1772.method_1727(distanceString) * distScale / 2);
                int distY = textY + 10;
                // The distance is drawn inside a 0.75 scale, so its 1-unit outline offsets become
                // 0.75 on screen. For the same reason, distX is computed from the text width ×
                // 0.75.
                matrixStack.pushMatrix();
                matrixStack.translate(distX, distY);
                matrixStack.scale(distScale, distScale);

                if (textOutlineEnabled) {
                    float slider = getOutlineTransparency();
                    int outAlpha = (int) (closestPoint.alpha * globalTransparency * point.transparency() * slider * 255);
                    if (point.transparency() > 0.0f) {
                        outAlpha = Math.max(1, outAlpha);
                    }
                    int outColor = (outAlpha << 24) | 0x000000;
                    drawContext.method_51433(client.field_1772, distanceString, 1, 0, outColor, false);
                    drawContext.method_51433(client.field_1772, distanceString, -1, 0, outColor, false);
                    drawContext.method_51433(client.field_1772, distanceString, 0, 1, outColor, false);
                    drawContext.method_51433(client.field_1772, distanceString, 0, -1, outColor, false);
                    if (highQualityOutlineEnabled) {
                        drawContext.method_51433(client.field_1772, distanceString, 1, 1, outColor, false);
                        drawContext.method_51433(client.field_1772, distanceString, -1, 1, outColor, false);
                        drawContext.method_51433(client.field_1772, distanceString, 1, -1, outColor, false);
                        drawContext.method_51433(client.field_1772, distanceString, -1, -1, outColor, false);
                    }
                }
                drawContext.method_51433(client.field_1772, distanceString, 0, 0, argbColor, false);

                matrixStack.popMatrix();
            }
        }
    }

    // Returns screen x/y with a depth-based alpha factor in z, or null when the point is behind the camera.
    private static class_243 projectToScreen(double dx, double dy, double dz, class_310 client, class_243 cameraPos) {
        // The FOV is read again through GameRendererAccessor.invokeGetFov on every call. The view
        // matrix is rebuilt from the camera rotation by turning (0,0,-1) into the forward vector
        // and (0,1,0) into the up vector, then looking from the camera position.
        float dynamicFov = ((GameRendererAccessor) client.field_1773).invokeGetFov(client.field_1773.method_19418(), client.method_61966().method_60637(false), true);
        Matrix4f projectionMatrix = client.field_1773.method_22973(dynamicFov);
        Matrix4f modelViewMatrix = new Matrix4f().identity();

        Quaternionf rotation = client.field_1773.method_19418().method_23767();
        Vector3f forward = new Vector3f(0, 0, -1).rotate(rotation);
        Vector3f eye = new Vector3f((float) cameraPos.field_1352, (float) cameraPos.field_1351, (float) cameraPos.field_1350);
        Vector3f target = new Vector3f(eye).add(forward);
        Vector3f up = new Vector3f(0, 1, 0).rotate(rotation);
        modelViewMatrix.lookAt(eye, target, up);

        // Adding the camera position back to dx, dy and dz gives world coordinates, because lookAt
        // already includes the camera translation.
        Vector4f vec = new Vector4f((float) (dx + cameraPos.field_1352), (float) (dy + cameraPos.field_1351), (float) (dz + cameraPos.field_1350), 1.0f);

        modelViewMatrix.transform(vec);
        projectionMatrix.transform(vec);

        float x = vec.x();
        float y = vec.y();
        float z = vec.z();
        float w = vec.w();

        // A w of 0 or less means the point is at or behind the camera plane, where dividing by w
        // would mirror it onto the screen.
        if (w <= 0.0f) {
            return null;
        }

        x /= w;
        y /= w;
        z /= w;

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();
        // Normalised x and y, which run from −1 to 1, are mapped to pixels with y flipped. An x of
        // 0 lands at width/2, and a y of 1 lands on row 0.
        double screenX = (x + 1.0) * screenWidth / 2.0;
        double screenY = (1.0 - y) * screenHeight / 2.0;
        // The depth term 1 − (z − 0.5) / 10 is passed to class_3532.method_15350 together with 0.1
        // and 1.0. For z = 0.9 the term is 0.96.
        double alphaFactor = class_3532.method_15350(1.0 - (z - 0.5) / 10.0, 0.1, 1.0);

        return new class_243(screenX, screenY, alphaFactor);
    }

    /**
     * Reloads settings.json and the points file for the current server id and dimension. It then
     * clears renderCache and compassPoints so labels and compass fades from the previous world are
     * not reused. With no world loaded it does nothing.
     */
    public static void onWorldChange(class_310 client) {
        if (client.field_1687 == null) {
            return;
        }

        class_5321<class_1937> dimension = client.field_1687.method_27983();
        String serverId = getServerId(client);
        loadSettings();
        loadPointsFromFile(dimension, serverId);
        renderCache.clear();
        compassPoints.clear();
    }

    /**
     * Picks the id that separates saved files and point visibility. On a multiplayer server it is
     * the address with ':' replaced by '_' so it can be used in a file name. In an integrated
     * world it is the level name with '/' replaced by '_', for the same reason. Otherwise it falls
     * back to "singleplayer".
     */
    public static String getServerId(class_310 client) {
        class_634 networkHandler = client.method_1562();
        if (networkHandler == null) {
            return (client.method_1496() && client.method_1576() != null)
                    ? client.method_1576().method_27728().method_150().replace("/", "_")
                    : "singleplayer";
        }

        class_642 serverData = networkHandler.method_45734();
        if (serverData == null) {
            return (client.method_1496() && client.method_1576() != null)
                    ? client.method_1576().method_27728().method_150().replace("/", "_")
                    : "singleplayer";
        }

        return serverData.field_3761 != null ? serverData.field_3761.replace(":", "_") : "singleplayer";
    }

    /**
     * Reads the file named serverId_dimensionName.json in config/graph_waypoints. A missing file,
     * a null or empty JSON list, or a read or syntax error leaves pointsByDimension unchanged for
     * that dimension, so whatever list it held before stays. Otherwise the list is replaced by the
     * entries whose serverId equals serverId.
     */
    public static void loadPointsFromFile(class_5321<class_1937> dimension, String serverId) {
        // Coordinates are read as doubles and floored, so 10.7 becomes 10 and −0.5 becomes −1.
        record TempPoint(double x, double y, double z, int color, String name, 
                        float transparency, String serverId, 
                        boolean visible, String icon, float lastTransparency) {}

        try {
            Path configDir = Paths.get("config", "graph_waypoints");
            String dimensionName = dimension.method_29177().method_12832();
            String fileName = serverId + "_" + dimensionName + ".json";
            Path filePath = configDir.resolve(fileName);
            if (!Files.exists(filePath)) {
                return;
            }

            Gson gson = new GsonBuilder().create();
            try (Reader reader = new FileReader(filePath.toFile())) {
                List<TempPoint> loadedPoints = gson.fromJson(reader, 
                    new TypeToken<List<TempPoint>>(){}.getType());

                if (loadedPoints == null || loadedPoints.isEmpty()) {
                    return;
                }
                List<Point> convertedPoints = new ArrayList<>();
                for (TempPoint tempPoint : loadedPoints) {
                    // Entries with a null or different serverId are dropped here. Rendering treats
                    // a null serverId differently: there it matches any server.
                    if (tempPoint.serverId() == null || !tempPoint.serverId().equals(serverId)) {
                        continue;
                    }

                    int x = (int) Math.floor(tempPoint.x());
                    int y = (int) Math.floor(tempPoint.y());
                    int z = (int) Math.floor(tempPoint.z());
                    
                    convertedPoints.add(new Point(
                        x, y, z,
                        tempPoint.color(),
                        tempPoint.name(),
                        tempPoint.transparency(),
                        tempPoint.serverId(),
                        tempPoint.visible(),
                        tempPoint.icon(),
                        tempPoint.lastTransparency()
                    ));
                }
                
                pointsByDimension.put(dimension, convertedPoints);
            }
        } catch (JsonSyntaxException e) {
            System.err.println("Ошибка в формате JSON: " + e.getMessage());
        } catch (IOException e) {
            System.err.println("Ошибка при загрузке меток: " + e.getMessage());
        }
    }

    /**
     * Writes the dimension's whole current list, or an empty array when none is stored, replacing
     * the file. It then drops renderCache entries for points that are no longer in that list. If
     * an IOException occurs, it is printed and the cache is left as it was.
     */
    public static void savePointsToFile(class_5321<class_1937> dimension, String serverId) {
        try {
            Path configDir = Paths.get("config", "graph_waypoints");
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }

            String dimensionName = dimension.method_29177().method_12832();
            String fileName = serverId + "_" + dimensionName + ".json";
            Path filePath = configDir.resolve(fileName);
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            List<Point> points = pointsByDimension.getOrDefault(dimension, new ArrayList<>());

            try (Writer writer = new FileWriter(filePath.toFile())) {
                gson.toJson(points, writer);
            }

            renderCache.keySet().removeIf(point -> !points.contains(point));
        } catch (IOException e) {
            System.err.println("Ошибка при сохранении меток: " + e.getMessage());
        }
    }

    /**
     * Resets every saved setting to its default and overwrites settings.json with those defaults.
     */
    private static void initializeSettings() {
        initializeDefaults();
        saveSettings();
    }

    /**
     * A missing file, or a file that parses to JSON null, results in defaults written to disk. Any
     * exception outside loadAllSettings resets the settings to defaults and overwrites the file.
     * That includes malformed JSON and a ClassCastException from a value of the wrong type in
     * loadExistingSettings.
     */
    public static void loadSettings() {
        try {
            Path configDir = Paths.get("config", "graph_waypoints");
            Path filePath = configDir.resolve("settings.json");

            if (!Files.exists(filePath)) {
                initializeSettings();
                return;
            }

            Gson gson = new GsonBuilder().create();
            Map<String, Object> settingsMap;
            try (Reader reader = new FileReader(filePath.toFile())) {
                settingsMap = gson.fromJson(reader, 
                    new TypeToken<Map<String, Object>>(){}.getType());
                
                if (settingsMap == null) {
                    initializeSettings();
                    return;
                }
            }

            // A missing or non-numeric settings_ver stays 0, which sends the file down the
            // migration path. Gson reads JSON numbers into an Object map as Double, which is why
            // the value is cast through Number.
            int settingsVersion = 0;
            if (settingsMap.containsKey("settings_ver")) {
                try {
                    settingsVersion = ((Number)settingsMap.get("settings_ver")).intValue();
                } catch (Exception e) {
                    System.err.println("Некорректное значение settings_ver: " + e.getMessage());
                }
            }

            // Defaults are set first, so on the migration path any key the file lacks keeps its
            // default value.
            initializeDefaults();
            
            if (settingsVersion < CURRENT_SETTINGS_VERSION) {
                loadExistingSettings(settingsMap);
                // Rewriting the file right away stamps it with the current version, so the next
                // load takes the loadAllSettings path.
                saveSettings();
            } else {
                loadAllSettings(settingsMap);
            }

            // The cache is cleared because label text depends on settings such as brackets and the
            // short-distance option.
            renderCache.clear();
        } catch (Exception e) {
            System.err.println("Ошибка при загрузке настроек: " + e.getMessage());
            initializeSettings();
        }
    }

    private static void initializeDefaults() {
        globalTransparency = 1.0f;
        textScale = 0.8f;
        iconScale = 0.66f;
        pointsEnabled = true;
        compassModeEnabled = false;
        textOutlineEnabled = true;
        highQualityOutlineEnabled = true;
        preciseRenderingEnabled = false;
        bracketsEnabled = false;
        compassAnimationDuration = 150.0f;
        compassBarTransparency = 0.5f;
        compassPointsTransparency = 0.9f;
        compassBarHeight = 3.0f;
        farFadeDistance = 0.0f;
        nearFadeDistance = 10.0f;
        outlineTransparency = 0.55f;
        shortDistanceEnabled = true;
    }

    /**
     * Copies only the keys that are present, with no limits applied. saveSettings then writes
     * those values out, and on the next load they pass through loadAllSettings. A string where a
     * number or boolean is expected throws ClassCastException, which loadSettings catches.
     */
    private static void loadExistingSettings(Map<String, Object> settingsMap) {
        if (settingsMap.containsKey("globalTransparency")) 
            globalTransparency = ((Number)settingsMap.get("globalTransparency")).floatValue();
        if (settingsMap.containsKey("textScale")) 
            textScale = ((Number)settingsMap.get("textScale")).floatValue();
        if (settingsMap.containsKey("iconScale")) 
            iconScale = ((Number)settingsMap.get("iconScale")).floatValue();
        if (settingsMap.containsKey("pointsEnabled")) 
            pointsEnabled = (Boolean)settingsMap.get("pointsEnabled");
        if (settingsMap.containsKey("compassModeEnabled")) 
            compassModeEnabled = (Boolean)settingsMap.get("compassModeEnabled");
        if (settingsMap.containsKey("textOutlineEnabled")) 
            textOutlineEnabled = (Boolean)settingsMap.get("textOutlineEnabled");
        if (settingsMap.containsKey("highQualityOutlineEnabled")) 
            highQualityOutlineEnabled = (Boolean)settingsMap.get("highQualityOutlineEnabled");
        if (settingsMap.containsKey("preciseRenderingEnabled")) 
            preciseRenderingEnabled = (Boolean)settingsMap.get("preciseRenderingEnabled");
        if (settingsMap.containsKey("bracketsEnabled")) 
            bracketsEnabled = (Boolean)settingsMap.get("bracketsEnabled");
        if (settingsMap.containsKey("compassAnimationDuration")) 
            compassAnimationDuration = ((Number)settingsMap.get("compassAnimationDuration")).floatValue();
        if (settingsMap.containsKey("compassBarTransparency")) 
            compassBarTransparency = ((Number)settingsMap.get("compassBarTransparency")).floatValue();
        if (settingsMap.containsKey("compassPointsTransparency")) 
            compassPointsTransparency = ((Number)settingsMap.get("compassPointsTransparency")).floatValue();
        if (settingsMap.containsKey("compassBarHeight")) 
            compassBarHeight = ((Number)settingsMap.get("compassBarHeight")).floatValue();
        if (settingsMap.containsKey("farFadeDistance")) 
            farFadeDistance = ((Number)settingsMap.get("farFadeDistance")).floatValue();
        if (settingsMap.containsKey("nearFadeDistance")) 
            nearFadeDistance = ((Number)settingsMap.get("nearFadeDistance")).floatValue();
        if (settingsMap.containsKey("outlineTransparency")) 
            outlineTransparency = ((Number)settingsMap.get("outlineTransparency")).floatValue();
        if (settingsMap.containsKey("shortDistanceEnabled")) 
            shortDistanceEnabled = (Boolean)settingsMap.get("shortDistanceEnabled");
    }

    /**
     * globalTransparency and the booleans are copied exactly as read. The other numeric fields go
     * through class_3532.method_15363 with the pairs shown, for example textScale with 0.5 and
     * 1.0. Any exception resets the settings to defaults without rewriting the file, unlike the
     * outer handler in loadSettings.
     */
    private static void loadAllSettings(Map<String, Object> settingsMap) {
        record Settings(
            int settings_ver,
            float globalTransparency,
            float textScale,
            float iconScale,
            boolean pointsEnabled,
            boolean compassModeEnabled,
            boolean textOutlineEnabled,
            boolean highQualityOutlineEnabled,
            boolean preciseRenderingEnabled,
            boolean bracketsEnabled,
            float compassAnimationDuration,
            float compassBarTransparency,
            float compassPointsTransparency,
            float compassBarHeight,

            float farFadeDistance,
            float nearFadeDistance,
            float outlineTransparency,
            boolean shortDistanceEnabled
        ) {}

        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            // Turning the map back into JSON and parsing that as Settings lets Gson convert the
            // map's Double and Boolean values into the record's float and boolean components.
            Settings settings = gson.fromJson(gson.toJson(settingsMap), Settings.class);
            
            if (settings != null) {
                globalTransparency = settings.globalTransparency();
                textScale = class_3532.method_15363(settings.textScale(), 0.5f, 1.0f);
                iconScale = class_3532.method_15363(settings.iconScale(), 0.5f, 1.0f);
                pointsEnabled = settings.pointsEnabled();
                compassModeEnabled = settings.compassModeEnabled();
                textOutlineEnabled = settings.textOutlineEnabled();
                highQualityOutlineEnabled = settings.highQualityOutlineEnabled();
                preciseRenderingEnabled = settings.preciseRenderingEnabled();
                bracketsEnabled = settings.bracketsEnabled();
                compassAnimationDuration = class_3532.method_15363(settings.compassAnimationDuration(), 50.0f, 500.0f);
                compassBarTransparency = class_3532.method_15363(settings.compassBarTransparency(), 0.5f, 1.0f);
                compassPointsTransparency = class_3532.method_15363(settings.compassPointsTransparency(), 0.5f, 1.0f);
                compassBarHeight = class_3532.method_15363(settings.compassBarHeight(), 2.0f, 5.0f);
                farFadeDistance = class_3532.method_15363(settings.farFadeDistance(), 0.0f, 1000.0f);
                nearFadeDistance = class_3532.method_15363(settings.nearFadeDistance(), 1.0f, 50.0f);
                shortDistanceEnabled = settings.shortDistanceEnabled();
                outlineTransparency = class_3532.method_15363(settings.outlineTransparency(), 0.1f, 1.0f);
            }
        } catch (Exception e) {
            System.err.println("Ошибка при загрузке настроек: " + e.getMessage());
            initializeDefaults();
        }
    }

    /**
     * Writes every saved field plus settings_ver. LinkedHashMap keeps them in insertion order, and
     * the directory is created first if needed. The keys equal the names that loadExistingSettings
     * and the Settings record read back. An IOException is printed, not thrown.
     */
    public static void saveSettings() {
        try {
            Path configDir = Paths.get("config", "graph_waypoints");
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }
            Path filePath = configDir.resolve("settings.json");
            Gson gson = new GsonBuilder().setPrettyPrinting().create();

            Map<String, Object> settingsMap = new LinkedHashMap<>();
            settingsMap.put("settings_ver", CURRENT_SETTINGS_VERSION);
            settingsMap.put("globalTransparency", globalTransparency);
            settingsMap.put("textScale", textScale);
            settingsMap.put("iconScale", iconScale);
            settingsMap.put("pointsEnabled", pointsEnabled);
            settingsMap.put("compassModeEnabled", compassModeEnabled);
            settingsMap.put("textOutlineEnabled", textOutlineEnabled);
            settingsMap.put("highQualityOutlineEnabled", highQualityOutlineEnabled);
            settingsMap.put("preciseRenderingEnabled", preciseRenderingEnabled);
            settingsMap.put("bracketsEnabled", bracketsEnabled);
            settingsMap.put("compassAnimationDuration", compassAnimationDuration);
            settingsMap.put("compassBarTransparency", compassBarTransparency);
            settingsMap.put("compassPointsTransparency", compassPointsTransparency);
            settingsMap.put("compassBarHeight", compassBarHeight);
            settingsMap.put("farFadeDistance", farFadeDistance);
            settingsMap.put("nearFadeDistance", nearFadeDistance);
            settingsMap.put("outlineTransparency", outlineTransparency);
            settingsMap.put("shortDistanceEnabled", shortDistanceEnabled);

            try (Writer writer = new FileWriter(filePath.toFile())) {
                gson.toJson(settingsMap, writer);
            }
        } catch (IOException e) {
            System.err.println("Ошибка при сохранении настроек: " + e.getMessage());
        }
    }

    /**
     * Returns the stored list itself when one exists, so changes made through it show up in the
     * next frame and in savePointsToFile. For an unknown dimension it returns a new empty list
     * that is not stored, so anything added to it is lost unless it is passed to
     * setPointsForDimension.
     */
    public static List<Point> getPointsForDimension(class_5321<class_1937> dimension) {
        return pointsByDimension.getOrDefault(dimension, new ArrayList<>());
    }

    /**
     * Stores the list reference exactly as given. renderCache is not pruned here; that happens in
     * savePointsToFile.
     */
    public static void setPointsForDimension(class_5321<class_1937> dimension, List<Point> points) {
        pointsByDimension.put(dimension, points);
    }

    /**
     * Creates config/graph_waypoints along with any missing parent directories. An IOException is
     * printed, not thrown.
     */
    public static void ensureConfigDirectoryExists() {
        try {
            Path configDir = Paths.get("config", "graph_waypoints");
            if (!Files.exists(configDir)) {
                Files.createDirectories(configDir);
            }
        } catch (IOException e) {
            System.err.println("Ошибка при создании папки config/graph_waypoints: " + e.getMessage());
        }
    }

    public static float getGlobalTransparency() {
        return globalTransparency;
    }

    /**
     * loadAllSettings applies no limit to globalTransparency, so any float written here is read
     * back unchanged. renderPoints and renderCompassBar multiply alpha by it directly.
     */
    public static void setGlobalTransparency(float transparency) {
        globalTransparency = transparency;
        saveSettings();
        renderCache.clear();
    }

    public static float getTextScale() {
        return textScale;
    }

    /**
     * The value is stored as given. loadAllSettings later passes textScale through
     * class_3532.method_15363 with 0.5 and 1.0, so the value read back on the next load can differ
     * from the one set here.
     */
    public static void setTextScale(float scale) {
        textScale = scale;
        saveSettings();
        renderCache.clear();
    }

    public static float getIconScale() {
        return iconScale;
    }

    public static void setIconScale(float scale) {
        iconScale = scale;
        saveSettings();
        renderCache.clear();
    }

    /**
     * The value is written to disk, but renderCache is left as it is. Both render methods check
     * this flag on every frame.
     */
    public static void setPointsEnabled(boolean enabled) {
        pointsEnabled = enabled;
        saveSettings();
    }

    /**
     * Switching the mode changes which render method draws. Clearing renderCache makes the labels
     * rebuild their text when they are drawn again.
     */
    public static void setCompassModeEnabled(boolean enabled) {
        compassModeEnabled = enabled;
        saveSettings();
        renderCache.clear();
    }

    public static boolean isCompassModeEnabled() {
        return compassModeEnabled;
    }

    public static boolean isTextOutlineEnabled() {
        return textOutlineEnabled;
    }

    public static void setTextOutlineEnabled(boolean enabled) {
        textOutlineEnabled = enabled;
        saveSettings();
        renderCache.clear();
    }

    public static boolean isHighQualityOutlineEnabled() {
        return highQualityOutlineEnabled;
    }

    public static void setHighQualityOutlineEnabled(boolean enabled) {
        highQualityOutlineEnabled = enabled;
        saveSettings();
        renderCache.clear();
    }

    public static boolean isPreciseRenderingEnabled() {
        return preciseRenderingEnabled;
    }

    public static void setPreciseRenderingEnabled(boolean enabled) {
        preciseRenderingEnabled = enabled;
        saveSettings();
        renderCache.clear();
    }

    public static boolean areBracketsEnabled() {
        return bracketsEnabled;
    }

    /**
     * Clearing renderCache makes every label rebuild its distance text with or without brackets on
     * the next frame, instead of up to 200 ms later.
     */
    public static void setBracketsEnabled(boolean enabled) {
        bracketsEnabled = enabled;
        saveSettings();
        renderCache.clear();
    }

    public static float getCompassAnimationDuration() {
        return compassAnimationDuration;
    }

    /**
     * The change takes effect even in the middle of a fade, because progress is computed from the
     * stored start times against the new duration on the next frame.
     */
    public static void setCompassAnimationDuration(float duration) {
        compassAnimationDuration = duration;
        saveSettings();
        renderCache.clear();
    }

    public static float getCompassBarTransparency() {
        return compassBarTransparency;
    }

    public static void setCompassBarTransparency(float transparency) {
        compassBarTransparency = transparency;
        saveSettings();
        renderCache.clear();
    }

    public static float getCompassPointsTransparency() {
        return compassPointsTransparency;
    }

    public static void setCompassPointsTransparency(float transparency) {
        compassPointsTransparency = transparency;
        saveSettings();
        renderCache.clear();
    }

    public static float getCompassBarHeight() {
        return compassBarHeight;
    }

    /**
     * The value is cast to int when the bar is drawn, so 3.7 draws a bar 3 units high.
     */
    public static void setCompassBarHeight(float height) {
        compassBarHeight = height;
        saveSettings();
        renderCache.clear();
    }

    public static float getFarFadeDistance() {
        return farFadeDistance;
    }

    /**
     * A value of 0 turns the far fade off; any other value starts the 10-unit fade that
     * renderPoints applies just past it.
     */
    public static void setFarFadeDistance(float distance) {
        farFadeDistance = distance;
        saveSettings();
        renderCache.clear();
    }

    public static float getNearFadeDistance() {
        return nearFadeDistance;
    }

    /**
     * Sets the threshold below which renderPoints dims labels toward 0.3 of their alpha.
     * loadAllSettings passes this value through class_3532.method_15363 with 1 and 50 on the next
     * load.
     */
    public static void setNearFadeDistance(float distance) {
        nearFadeDistance = distance;
        saveSettings();
        renderCache.clear();
    }

    public static float getOutlineTransparency() {
        return outlineTransparency;
    }

    /**
     * This setter also leaves renderCache untouched. Both render paths read the value through
     * getOutlineTransparency on every frame.
     */
    public static void setOutlineTransparency(float transparency) {
        outlineTransparency = transparency;
        saveSettings();
    }

    public static boolean isShortDistanceEnabled() {
        return shortDistanceEnabled;
    }

    /**
     * Clearing renderCache makes the distance text switch between the metre and kilometre formats
     * on the next frame, instead of up to 200 ms later.
     */
    public static void setShortDistanceEnabled(boolean enabled) {
        shortDistanceEnabled = enabled;
        saveSettings();
        renderCache.clear();
    }

    /**
     * Lets callers compare against settings_ver. Files with a lower number are migrated when they
     * are loaded.
     */
    public static int getCurrentSettingsVersion() {
        return CURRENT_SETTINGS_VERSION;
    }
}
