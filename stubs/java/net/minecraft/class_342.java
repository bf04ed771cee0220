package net.minecraft;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Minecraft's TextFieldWidget (class_342): one line of editable text. */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Consumer<String> listener;

    /**
     * This stub ignores the renderer, which the game's field keeps for drawing its text.
     */
    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (listener != null) {
            listener.accept(this.text);
        }
    }

    public String method_1882() {
        return text;
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            method_1852(text);
        }
    }

    @Override
    public String label() {
        return text;
    }

    /** host: a key pressed while the field has focus; Backspace deletes, letters and digits type */
    public void keyPressed(int key) {
        // With no cursor, Backspace drops the last character; the game's field deletes at its
        // cursor.
        if (key == GLFW.GLFW_KEY_BACKSPACE && !text.isEmpty()) {
            method_1852(text.substring(0, text.length() - 1));
        } else if ((key >= GLFW.GLFW_KEY_0 && key <= GLFW.GLFW_KEY_9) || (key >= GLFW.GLFW_KEY_A && key <= GLFW.GLFW_KEY_Z)
                || key == GLFW.GLFW_KEY_SPACE) {
            method_1852(text + Character.toLowerCase((char) key));
        }
    }

    @Override
    public void render(class_332 context, class_327 renderer) {
        context.method_25294(x, y, x + width, y + height, 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        context.method_51433(renderer, text, x + 4, y + (height - 8) / 2, 0xFFE0E0E0, false);
    }
}
