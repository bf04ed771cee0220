package net.minecraft;

/**
 * Stand-in for Minecraft's InGameHud (class_329). Its render draws nothing itself; the mod's
 * mixin adds the waypoints at its end.
 */
public class class_329 {
    private final class_337 bossBarHud = new class_337();
    private class_2561 overlayMessage;

    public void method_1753(class_332 context, class_9779 tickCounter) {
    }

    public class_337 method_1740() {
        return bossBarHud;
    }

    public void method_1758(class_2561 message, boolean tinted) {
        overlayMessage = message;
        // Printed to standard output; the game shows it above the hotbar for a while.
        Integer color = message.style().color();
        System.out.println("[Action bar] " + message.getString() + (color != null ? String.format(" (#%06X)", color) : ""));
    }

    /** host: the last action-bar message */
    public class_2561 overlayMessage() {
        return overlayMessage;
    }
}
