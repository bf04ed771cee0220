package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's Screen (class_437): widgets drawn in order, the focused one taking
 * keys, a left click going to the visible, active widget under it.
 */
public class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    protected void method_25426() {
    }

    protected void method_37067() {
        children.clear();
        focused = null;
    }

    public List<class_339> method_25396() {
        return children;
    }

    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 widget : children) {
            if (widget.field_22764) {
                widget.render(context, field_22793);
            }
        }
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xA0101010);
    }

    public void method_25395(class_339 widget) {
        focused = widget;
    }

    /** host: the game opens the screen at the window's scaled size */
    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_37067();
        method_25426();
    }

    /** host */
    public class_2561 title() {
        return field_22785;
    }

    /** host: a left click; true when a widget took it */
    public boolean mouseClicked(double mouseX, double mouseY) {
        // A copy, as a click may rebuild the screen's widgets.
        for (class_339 widget : new ArrayList<>(children)) {
            if (widget.field_22764 && widget.field_22763 && widget.contains(mouseX, mouseY)) {
                method_25395(widget);
                widget.onClick(mouseX, mouseY);
                return true;
            }
        }
        return false;
    }

    /** host: a key press; true when the focused text field took it */
    public boolean keyPressed(int key) {
        if (focused instanceof class_342 field && children.contains(field) && field.field_22764) {
            field.keyPressed(key);
            return true;
        }
        return false;
    }

    /** host: the focused text field, or null */
    public class_342 focusedTextField() {
        return focused instanceof class_342 field && children.contains(field) ? field : null;
    }
}
