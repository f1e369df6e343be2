package at.csd.emurmuru.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Robolectric's legacy canvas, except that a rectangle wholly beside the canvas draws nothing, as on
 * Android, where the legacy bitmap throws (the S1/S2 labels reach into the neighbouring frames).
 */
@Implements(value = Canvas.class, isInAndroidSdk = false)
public class ClippedCanvas extends ShadowLegacyCanvas {
    @Implementation
    @Override
    protected void drawRect(Rect rect, Paint paint) {
        if (rect.left < getWidth() && rect.right > 0) {
            super.drawRect(rect, paint);
        }
    }
}
