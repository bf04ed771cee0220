package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Fabric Loader: reads every fabric.mod.json on the class path, names their mixin
 * configs for the agent (MixinAgent) and calls the "main" entrypoints, then the "client" ones,
 * once, as the game does at start-up.
 */
public final class Loader {
    private static List<JsonObject> mods;
    private static boolean started;

    private Loader() {
    }

    static synchronized List<JsonObject> mods() {
        if (mods == null) {
            List<JsonObject> found = new ArrayList<>();
            try {
                for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                    try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        found.add(JsonParser.parseReader(reader).getAsJsonObject());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            mods = found;
        }
        return mods;
    }

    public static List<String> modIds() {
        return mods().stream().map(mod -> mod.get("id").getAsString()).toList();
    }

    static List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods()) {
            if (mod.has("mixins")) {
                // Each mixins entry is read as a string; Fabric Loader also accepts an object that
                // names a config and an environment, which would throw here.
                mod.getAsJsonArray("mixins").forEach(config -> configs.add(config.getAsString()));
            }
        }
        return configs;
    }

    /** Calls every "main" entrypoint, then every "client" one; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        for (String type : List.of("main", "client")) {
            for (JsonObject mod : mods()) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(type)) {
                    continue;
                }
                for (JsonElement entry : entrypoints.getAsJsonArray(type)) {
                    // Each entry is taken as a class name and built through its no-argument
                    // constructor; Fabric Loader also accepts object entries with an adapter, and
                    // method or field references.
                    Object instance = instantiate(entry.getAsString());
                    if (type.equals("main")) {
                        ((net.fabricmc.api.ModInitializer) instance).onInitialize();
                    } else {
                        ((net.fabricmc.api.ClientModInitializer) instance).onInitializeClient();
                    }
                }
            }
        }
    }

    private static Object instantiate(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("entrypoint " + className + " could not be created", e);
        }
    }
}
