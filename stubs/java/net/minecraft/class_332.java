package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import org.joml.Matrix3x2fStack;

/**
 * Stand-in for Minecraft's DrawContext (class_332), with a renderer stand-in behind it: it paints
 * through the current matrix on a BufferedImage of the window's scaled size, so a frame can be
 * saved as PNG.
 */
public class class_332 {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public class_332(BufferedImage image) {
        this.image = image;
        this.graphics = image.createGraphics();
        graphics.setFont(class_327.FONT);
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        applyMatrix();
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * The shadow flag is ignored here; the game draws a drop shadow under the text when it is
     * true.
     */
    public void method_51439(class_327 renderer, class_2561 text, int x, int y, int argb, boolean shadow) {
        // Each piece takes its style's colour, or its parent's, in place of the RGB of argb.
        drawPiece(renderer, text, x, y, argb);
    }

    public void method_51433(class_327 renderer, String text, int x, int y, int argb, boolean shadow) {
        applyMatrix();
        graphics.setColor(new Color(argb, true));
        graphics.drawString(text, x, y + renderer.ascent());
    }

    private int drawPiece(class_327 renderer, class_2561 text, int x, int y, int argb) {
        Integer rgb = text.style().color();
        int color = rgb != null ? (argb & 0xFF000000) | rgb : argb;
        method_51433(renderer, text.content(), x, y, color, false);
        x += renderer.method_1727(text.content());
        for (class_2561 sibling : text.siblings()) {
            x = drawPiece(renderer, sibling, x, y, color);
        }
        return x;
    }

    private void applyMatrix() {
        graphics.setTransform(new AffineTransform(matrices.m00(), matrices.m01(), matrices.m10(), matrices.m11(), matrices.m20(), matrices.m21()));
    }

    /** host: the painted frame */
    public BufferedImage image() {
        graphics.dispose();
        return image;
    }
}
