/*
 * Runs the game's MIDlet in MicroEmulator's headless runner for the tests, returns the running
 * instance, and polls for screens with a deadline.
 */
package CalneTro;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Beatus in MicroEmulator's headless runner, as the phone starts it,
 * and waits on what it shows.
 */
final class Host {

    static Beatus start() {
        Headless.main(new String[] {"--appclassloader", "system", "CalneTro.Beatus"});
        // The MIDlet the emulator reports as current after startup, cast to the game's class.
        return (Beatus) MIDletBridge.getCurrentMIDlet();
    }

    static Displayable current(Beatus midlet) {
        return Display.getDisplay(midlet).getCurrent();
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // A 15 s deadline with 10 ms polls; when time runs out the assertion fails the test
        // instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
