/*
 * Scroller whose scrolls take a fixed time set by setDuration, 800 ms by default. Any duration a
 * caller passes to startScroll is ignored, so a scroll lasts equally long over any distance.
 */
package ad.banner.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller {
    private int duration = 800;

    public DurationScroller(Context context) {
        super(context);
    }

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public DurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * Affects only scrolls started after this call.
     */
    public void setDuration(int time) {
        duration = time;
    }

    /**
     * The duration argument is dropped: a request for 300 ms still runs for 800 ms with the
     * default.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
