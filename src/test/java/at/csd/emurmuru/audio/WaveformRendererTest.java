/*
 * Renders a waveform from a 100-sample all-zero buffer under Robolectric and checks the bitmap's
 * 200 by 100 size. It also checks that the app's colour resources resolve through the plain
 * Application.
 */
package at.csd.emurmuru.audio;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import at.csd.emurmuru.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WaveformRendererTest {

    @Test
    public void waveformBitmapUsesTheAppResources() {
        Application app = RuntimeEnvironment.getApplication();
        float[] flat = new float[100];
        Bitmap bitmap = WaveformRenderer.renderWaveform(false, flat, 10, 200, 100,
                0, 0, 0, 0, app, null, null, 0);
        assertEquals(200, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
        // Checks that the sound_curve colour resource resolves through this Application to the
        // given ARGB value.
        assertEquals(0xFF2E7D32, ContextCompat.getColor(app, R.color.sound_curve));
    }
}
