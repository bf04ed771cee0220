package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Stand-in for Minecraft's TextRenderer (class_327): measures text in the font DrawContext draws with. */
public class class_327 {
    /** host: the font of every text the stand-in draws */
    public static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 10);
    private final FontMetrics metrics;

    public class_327() {
        Graphics2D graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = graphics.getFontMetrics(FONT);
        graphics.dispose();
    }

    public int method_1727(String text) {
        // Width in the AWT monospaced font, not the game font's glyph widths.
        return metrics.stringWidth(text);
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    /** host: how far the baseline lies below the top of a line */
    public int ascent() {
        return metrics.getAscent();
    }
}
