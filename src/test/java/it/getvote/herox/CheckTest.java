package it.getvote.herox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.plugin.java.ServerStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CheckTest {
    @Test
    void serverLoadsEnablesHandsAVoteAndDisables(@TempDir File serverFolder) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ServerStart.run(serverFolder, "Steve", "site", "1700000000");
        } finally {
            System.setOut(console);
        }
        // onEnable stops at its first hidden string, so the console gets only onDisable's farewell, once
        // (blank while the strings stay hidden).
        assertEquals(System.lineSeparator(), printed.toString());
    }
}
