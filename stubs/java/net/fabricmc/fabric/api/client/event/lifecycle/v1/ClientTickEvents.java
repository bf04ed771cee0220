/*
 * Only end-of-tick events exist here; Fabric also has START_CLIENT_TICK and START_WORLD_TICK.
 */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_638;

/** Stand-in for Fabric API's ClientTickEvents: fired by the client stand-in at the end of each tick. */
public final class ClientTickEvents {
    private ClientTickEvents() {
    }

    public static final Event<EndWorldTick> END_WORLD_TICK = new Event<>(listeners -> world -> {
        for (EndWorldTick listener : listeners) {
            listener.onEndTick(world);
        }
    });

    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(listeners -> client -> {
        for (EndTick listener : listeners) {
            listener.onEndTick(client);
        }
    });

    @FunctionalInterface
    public interface EndWorldTick {
        void onEndTick(class_638 world);
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
