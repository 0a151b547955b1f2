/*
 * Wraps a horizontal RecyclerView, whose PagerSnapHelper settles every swipe on a single page, and
 * drives it with a self-rescheduling Runnable. The timer starts on attach and stops on detach. The
 * scroll listener keeps current in step with manual swipes, so the next automatic turn goes on
 * from the page the user left showing. current is shared by the timer, the listener and
 * setAdapter, all of which run on the main thread.
 */
package cn.jaldavik.system.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A carousel: one page of the adapter at a time, turning to the next page every few seconds
 * while it is on screen and has more than one page.
 */
public class BannerLayout extends FrameLayout {
    /**
     * Delay between turns, in milliseconds.
     */
    private static final long INTERVAL = 4000;
    private final RecyclerView pages;
    /**
     * Index of the page taken as shown; the next turn goes to current + 1.
     */
    private int current;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = pages.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                // Wraps around: with 3 pages and current 2, (2 + 1) % 3 gives 0 and the banner
                // scrolls back to the first page.
                current = (current + 1) % adapter.getItemCount();
                pages.smoothScrollToPosition(current);
            }
            // Reschedules even with zero or one page, so a banner that gets more pages later
            // starts turning without another attach.
            postDelayed(this, INTERVAL);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new RecyclerView(context);
        pages.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Makes each fling or drag settle on exactly one page, like a pager.
        new PagerSnapHelper().attachToRecyclerView(pages);
        pages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                int shown = ((LinearLayoutManager) view.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // findFirstCompletelyVisibleItemPosition gives -1 while no page is fully visible,
                // so only a settled scroll with a whole page on screen updates current.
                if (state == RecyclerView.SCROLL_STATE_IDLE && shown >= 0) {
                    current = shown;
                }
            }
        });
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // Resetting before the new adapter makes the next turn go to page 1 of the new data, not
        // past an index left from the old data.
        current = 0;
        pages.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removeCallbacks in onDetachedFromWindow, so each attach has one pending turn
        // and nothing runs after the view leaves the window.
        postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
