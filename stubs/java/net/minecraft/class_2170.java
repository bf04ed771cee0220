package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

/** Stand-in for Minecraft's CommandManager (class_2170). */
public final class class_2170 {
    private class_2170() {
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** Stand-in for CommandManager.RegistrationEnvironment: which servers get a command. */
    public enum class_5364 {
        field_25419,
        field_25420,
        field_25421
    }
}
