package net.minecraft;

/** Stand-in for Minecraft's World (class_1937): a world knows the key of its dimension. */
public abstract class class_1937 {
    private static final class_2960 DIMENSION = class_2960.method_60655("minecraft", "dimension");
    public static final class_5321<class_1937> field_25179 = class_5321.of(DIMENSION, class_2960.method_60655("minecraft", "overworld"));
    public static final class_5321<class_1937> field_25180 = class_5321.of(DIMENSION, class_2960.method_60655("minecraft", "the_nether"));
    public static final class_5321<class_1937> field_25181 = class_5321.of(DIMENSION, class_2960.method_60655("minecraft", "the_end"));

    private final class_5321<class_1937> key;

    /**
     * Only the key is taken; the game's World constructor also needs properties, registries and
     * more.
     */
    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }
}
