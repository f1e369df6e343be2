/*
 * A LinearLayoutManager whose smooth scrolls run at a configured pace and switch to a slightly
 * faster mode when far from their target. Each smoothScrollToPosition starts a new ReplayScroller.
 * It is an inner class that reads the manager's threshold and speed settings and updates its
 * fast-mode flag, so fast mode carries over from one scroll to the next.
 */
package at.csd.emurmuru.helper;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ReplayLayoutManager extends LinearLayoutManager {
    /**
     * Shared by every scroller; set and cleared only in onTargetFound.
     */
    private boolean isFastScrolling = false;
    /**
     * Pixel distance against which the scroll distance is compared.
     */
    private int fastThreshold = 0;
    private boolean halfSpeed = false;
    private double baseSpeed = 0;

    public ReplayLayoutManager(Context context, int orientation, boolean reverseLayout, int fastThreshold, boolean halfSpeed, double baseSpeed) {
        super(context, orientation, reverseLayout);
        this.fastThreshold = fastThreshold;
        this.halfSpeed = halfSpeed;
        this.baseSpeed = baseSpeed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller scroller = new ReplayScroller(recyclerView.getContext(), halfSpeed);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private class ReplayScroller extends LinearSmoothScroller {
        ReplayScroller(Context context, boolean halfSpeed) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            return ReplayLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
            int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
            int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
            int dist = (int) Math.sqrt(dx * dx + dy * dy);
            // The distance in pixels times the milliseconds per pixel from calculateSpeedPerPixel,
            // rounded up.
            int time = calculateTimeForDeceleration(dist);

            // fast mode starts above 4x the threshold and ends below 2x; very short scrolls are skipped
            if (ReplayLayoutManager.this.isFastScrolling) {
                if (dist < (ReplayLayoutManager.this.fastThreshold * 2)) {
                    // The flag is cleared before the update below, so the scroll that ends fast
                    // mode still uses the shortened time.
                    ReplayLayoutManager.this.isFastScrolling = false;
                }
                if (time > 50) {
                    // Shortens the time by 3%: 200 ms becomes 194.
                    action.update(-dx, -dy, (int) (time * 0.97f), mDecelerateInterpolator);
                }
            } else {
                if (dist > ReplayLayoutManager.this.fastThreshold * 4) {
                    ReplayLayoutManager.this.isFastScrolling = true;
                }
                if (time > 50) {
                    action.update(-dx, -dy, time, mDecelerateInterpolator);
                }
            }
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // halfSpeed doubles the milliseconds per pixel and so the scroll time: a baseSpeed of
            // 2 on a 1080 px wide screen gives about 1.85 ms per pixel, or 3.7 ms per pixel with
            // halfSpeed.
            double speed = ReplayLayoutManager.this.baseSpeed;
            if (ReplayLayoutManager.this.halfSpeed) {
                speed *= 2;
            }
            return ((float) speed) * 1000f / displayMetrics.widthPixels; //... milisecs per full screen
        }

        @Override
        protected int calculateTimeForDeceleration(int dx) {
            return (int) Math.ceil(calculateTimeForScrolling(dx));
        }
    }
}
