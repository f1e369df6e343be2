/*
 * Runs MainActivity through create, pause and resume and lets the main looper run its queued work.
 * It then checks that the activity has not finished and still shows its home content.
 */
package at.csd.emurmuru.messaging;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 42: MainActivity checks Play services at create and at each resume, and goes on. */
public class PlayServicesTest extends AppTest {

    @Test
    public void mainActivityGoesOn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        assertTrue(visibleTexts(activity).contains("Join virtual classroom"));
    }
}
