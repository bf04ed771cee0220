package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * Stand-in for Minecraft's Text and MutableText (class_2561): a literal or a translatable piece
 * with a style and appended siblings. Translations come from the mods' en_us.json files, as the
 * game's language manager loads them; a missing key shows as the key.
 */
public class class_2561 {
    private static Map<String, String> translations;

    private final String literal;
    private final String key;
    private class_2583 style = class_2583.EMPTY;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_2561(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key);
    }

    public static class_2561 method_43470(String literal) {
        return new class_2561(literal, null);
    }

    public class_2561 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_2561 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public class_2561 method_27661() {
        class_2561 copy = new class_2561(literal, key);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    public String getString() {
        StringBuilder out = new StringBuilder(content());
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    /** host: this piece's own text, without its siblings */
    public String content() {
        return literal != null ? literal : translations().getOrDefault(key, key);
    }

    /** host: the style of this piece */
    public class_2583 style() {
        return style;
    }

    /** host: the appended pieces */
    public List<class_2561> siblings() {
        return siblings;
    }

    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            // As the game's language manager does, every loaded mod's en_us.json is read.
            for (String modId : net.fabricmc.loader.Loader.modIds()) {
                InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + modId + "/lang/en_us.json");
                if (in == null) {
                    continue;
                }
                try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    translations.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
        return translations;
    }
}
