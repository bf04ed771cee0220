package net.minecraft;

/** Stand-in for Minecraft's ClickableWidget (class_339): a box with a message. */
public abstract class class_339 {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private class_2561 message;
    private class_7919 tooltip;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    /**
     * Stored but never drawn here; the game shows the tooltip while the widget is hovered.
     */
    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    /** host: the text a player reads on the widget */
    public String label() {
        return message.getString();
    }

    /** host: "label, x, y, width, height, active" */
    public String describe() {
        return label() + ", " + x + ", " + y + ", " + width + ", " + height + ", " + field_22763;
    }

    /** host */
    public boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** host: the point a player clicks to press the widget */
    public double[] centre() {
        return new double[] {x + width / 2.0, y + height / 2.0};
    }

    /** host: a left click inside the widget */
    public void onClick(double mouseX, double mouseY) {
    }

    /** host: draws the box and its message */
    public void render(class_332 context, class_327 renderer) {
        context.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF6F6F6F : 0xFF2F2F2F);
        int textX = x + (width - renderer.method_1727(message.getString())) / 2;
        context.method_51439(renderer, message, textX, y + (height - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0, false);
    }
}
