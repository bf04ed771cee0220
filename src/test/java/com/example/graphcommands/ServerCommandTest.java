/*
 * Runs /c on the integrated server, once from a player while a second player listens and once with
 * no source, and checks the result count, the chat both players get and the server log.
 */
package com.example.graphcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;

class ServerCommandTest {
    @Test
    void cTellsEveryPlayerTheCallersBlockPosition() {
        class_310 client = Game.join("CommandWorld");
        client.field_1724.setPosition(12.7, 64.0, -3.2);
        class_746 other = new class_746("Alex", 0, 64, 0);
        client.server().method_3760().add(new class_3222(other));

        // The caller at (12.7, 64, -3.2) is reported as the floored block 12 64 -4.
        assertEquals(1, client.server().execute("c", client.serverPlayer()));
        assertEquals("<Player [/c]> 12 64 -4", Game.last(client.field_1724.chat()));
        assertEquals("<Player [/c]> 12 64 -4", Game.last(other.chat()));
    }

    @Test
    void cFromTheConsoleIsRefused() {
        class_310 client = Game.join("CommandWorld");
        assertEquals(0, client.server().execute("c", null));
        assertEquals("This command is only available to players.", Game.last(client.server().log()));
    }
}
