package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for Minecraft's BossBarHud (class_337): the boss bars shown at the top of the screen. */
public class class_337 {
    private final Map<UUID, class_345> field_2060 = new LinkedHashMap<>();

    /** host: a boss bar appears */
    public void show() {
        field_2060.put(UUID.randomUUID(), new class_345());
    }

    /** host: every boss bar goes */
    public void hide() {
        field_2060.clear();
    }
}
