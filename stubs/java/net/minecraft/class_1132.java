package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** Stand-in for Minecraft's IntegratedServer (class_1132): the single-player server of one level. */
public class class_1132 extends MinecraftServer {
    private final class_5219 saveProperties;

    public class_1132(String levelName) {
        super(class_2170.class_5364.field_25421);
        this.saveProperties = new class_5219(levelName);
    }

    public class_5219 method_27728() {
        return saveProperties;
    }
}
