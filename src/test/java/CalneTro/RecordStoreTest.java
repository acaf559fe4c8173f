/*
 * Checks that values written to record slots 0 and 1 come back into Settings when a new Beatus is
 * built.
 */
package CalneTro;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RecordStoreTest {

    @Test
    public void highScoreAndLevelReachedSurviveARestart() {
        Beatus midlet = Host.start();
        midlet.saveValue(midlet.recordStore, 1234, 0);
        midlet.saveValue(midlet.recordStore, 4, 1);
        // Zeroing the statics first means the asserts can pass only if the constructor sets them
        // again.
        Settings.highScore = 0;
        Settings.levelReached = 0;
        new Beatus();
        assertEquals(1234, Settings.highScore);
        assertEquals("level reached", 4, Settings.levelReached);
    }
}
