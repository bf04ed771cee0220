package net.minecraft;

/** Stand-in for Minecraft's RenderTickCounter (class_9779): frames are drawn at the end of a tick. */
public class class_9779 {
    public float method_60637(boolean ignoreFreeze) {
        // Always 1 here, whatever ignoreFreeze is; the game's tick delta changes from frame to
        // frame.
        return 1.0f;
    }
}
