package net.minecraft;

/** Stand-in for Minecraft's GameOptions (class_315). */
public class class_315 {
    /** F1: the HUD is hidden */
    public boolean field_1842;
    /** host: the field of view option, in degrees */
    public int fov = 70;
}
