package it.getvote.herox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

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
            // One vote: player, service and a timestamp in seconds.
            ServerStart.run(serverFolder, "Steve", "site", "1700000000");
        } finally {
            System.setOut(console);
        }
        // onEnable stops at its first hidden string, so the console gets only onDisable's farewell, once
        // (blank while the strings stay hidden).
        assertEquals(System.lineSeparator(), printed.toString());
    }

    @Test
    void aVoteWithAnEmptyOrMillisecondTimestampGetsPastItsTimestamp() {
        // The handler needs its plug-in only after the date pattern, its first hidden string, where it stops.
        EventVotifier listener = new EventVotifier(null);
        // 1700000000000 is the same moment as 1700000000, counted in milliseconds.
        for (String timeStamp : new String[] {"", "1700000000000"}) {
            assertThrows(NullPointerException.class,
                    () -> listener.onEventVotifier(new VotifierEvent(new Vote("Steve", "site", timeStamp))));
        }
    }
}
