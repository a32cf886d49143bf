/*
 * Checks VeilBonk.runFix across three outcomes. A NoSuchMethodError makes it return false, marks
 * that name broken and logs one ERROR line, and the next run of that name returns false without
 * running its body. A body that completes returns true. An IllegalStateException reaches the
 * caller and leaves the name working.
 */
package net.mehvahdjukaar.veilbonk;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class VeilBonkTest {
    @Test
    void linkageErrorTurnsOnlyThatFixOffAndIsLoggedOnceWhileOtherErrorsPass() {
        int[] runs = {0};
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is captured with autoflush so the log lines naming the fix can be counted; it
        // is restored even if an assertion fails.
        System.setErr(new PrintStream(log, true));
        try {
            assertFalse(VeilBonk.runFix("test broken", () -> {
                runs[0]++;
                throw new NoSuchMethodError("gone");
            }));
            assertFalse(VeilBonk.runFix("test broken", () -> runs[0]++));
        } finally {
            System.setErr(err);
        }
        assertTrue(VeilBonk.isFixBroken("test broken"));
        assertEquals(1, runs[0]);
        assertEquals(1, log.toString().lines().filter(line -> line.contains("ERROR") && line.contains("'test broken'")).count());
        assertTrue(VeilBonk.runFix("test working", () -> runs[0]++));
        assertEquals(2, runs[0]);
        assertFalse(VeilBonk.isFixBroken("test working"));
        assertThrows(IllegalStateException.class, () -> VeilBonk.runFix("test throwing", () -> {
            throw new IllegalStateException();
        }));
        assertFalse(VeilBonk.isFixBroken("test throwing"));
    }
}
