package net.minecraft;

/** Stand-in for Minecraft's CommandRegistryAccess (class_7157); the mod only passes it on. */
public class class_7157 {
}
