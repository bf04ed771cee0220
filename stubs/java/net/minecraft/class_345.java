package net.minecraft;

/** Stand-in for Minecraft's ClientBossBar (class_345): a plain bar. */
public class class_345 {
}
