package com.example.graphcommands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SettingsTest {
    @Test
    void shortDistanceOffSurvivesAReload() throws IOException {
        Game.join("SettingsWorld");
        Files.writeString(Game.CONFIG.resolve("settings.json"), "{\"settings_ver\": 9, \"shortDistanceEnabled\": false}");
        ClientCommandHandler.loadSettings();
        assertEquals("1500 m", ClientCommandHandler.formatDistance(1500, false));
    }
}
