package net.minecraft;

/** Stand-in for Minecraft's Keyboard (class_309): only the clipboard, kept here and printed. */
public class class_309 {
    private String clipboard = "";

    public void method_1455(String text) {
        clipboard = text;
        System.out.println("[Clipboard] " + text);
    }

    /** host: the clipboard's content */
    public String clipboard() {
        return clipboard;
    }
}
