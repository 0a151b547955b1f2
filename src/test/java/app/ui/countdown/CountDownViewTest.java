/*
 * Tests widgets and helpers under app.ui. For CountDownView, it checks that the ring counts down
 * in ticks that it reports to a listener, that pausing keeps its progress, and that it measures
 * and draws from attributes alone. For FloatLayout, it tells a tap from a drag and snaps to the
 * nearer side edge. It also checks DisplayUtils, AspectRatioUtils and RenderView. Time comes from
 * idling the main looper for fixed durations, so each expected event list depends on how ticks
 * fall within that time.
 */
package app.ui.countdown;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.AspectRatioUtils;
import app.ui.DisplayUtils;
import app.view.render.RenderView;
import cn.jaldavik.system.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void ringCountsDownWithPauseAndResume() {
        // A cdvDuration of 500 ms gives five ticks of 100 ms each.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cdvDuration, "500")
                .addAttribute(R.attr.cdvText, "skip")
                .build();
        CountDownView view = new CountDownView(activity, attrs);
        view.setRoundProgress(0);
        List<String> events = new ArrayList<>();
        view.setOnCountDownListener(new CountDownView.OnCountDownListener() {
            @Override
            public void start() {
                events.add("start");
            }

            @Override
            public void onProgress(int progress, int second) {
                events.add(progress + "/" + second);
            }

            @Override
            public void finish() {
                events.add("finish");
            }
        });

        view.start();
        // 200 ms gives two ticks, 72/4 and 144/3, before the pause.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        view.pause();
        assertFalse(view.isRunning());
        // A second of paused time adds no events, as the list below shows.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Resuming reports start again and continues from 144, so 300 ms gives three ticks up to
        // 360 and then finish.
        view.start();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));

        // 500 ms = 5 ticks of 72 degrees; the second number counts the remaining ticks
        assertEquals(Arrays.asList("start", "72/4", "144/3", "start", "216/2", "288/1", "360/0", "finish"), events);

        view.stop();
        view.start();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("start", events.get(events.size() - 1));
    }

    @Test
    public void ringFromAttributesMeasuresAndDrawsWithoutSetters() {
        CountDownView view = new CountDownView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cdvText, "skip").build());
        // AT_MOST 500 lets the view choose its own size, and the asserts require that size to be
        // square and non-zero.
        int spec = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        view.measure(spec, spec);
        assertTrue(view.getMeasuredWidth() > 0);
        assertEquals(view.getMeasuredWidth(), view.getMeasuredHeight());
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Draws with no setters called, so the attribute defaults alone must be enough; the test
        // passes when nothing throws.
        view.draw(new Canvas(Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void floatLayoutClicksOnTapAndSnapsToTheNearerEdge() {
        FrameLayout parent = new FrameLayout(activity);
        FloatLayout floating = new FloatLayout(activity);
        // A 200 by 200 floating view inside a parent laid out at 1080 by 1920.
        parent.addView(floating, new FrameLayout.LayoutParams(200, 200));
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        parent.measure(w, h);
        parent.measure(w, h);
        parent.layout(0, 0, 1080, 1920);
        int[] clicks = {0};
        floating.setOnClickListener(v -> clicks[0]++);

        // A down and an up only 10 and 5 px apart count as a tap, so there is one click.
        touch(floating, MotionEvent.ACTION_DOWN, 50, 50);
        touch(floating, MotionEvent.ACTION_UP, 60, 55);
        assertEquals(1, clicks[0]);

        touch(floating, MotionEvent.ACTION_DOWN, 10, 10);
        // The view is placed at the pointer minus the offset of the down point: 700 - 10 = 690 and
        // 800 - 10 = 790.
        touch(floating, MotionEvent.ACTION_MOVE, 700, 800);
        assertEquals(690f, floating.getX(), 0.01f);
        assertEquals(790f, floating.getY(), 0.01f);
        touch(floating, MotionEvent.ACTION_UP, 700, 800);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // At x 690 the gap to the left edge is 690 and the gap to the right is 1080 - 890 = 190,
        // so the view animates to 1080 - 200 = 880.
        assertEquals(880f, floating.getX(), 0.01f);

        touch(floating, MotionEvent.ACTION_DOWN, 10, 10);
        touch(floating, MotionEvent.ACTION_MOVE, 300, 800);
        touch(floating, MotionEvent.ACTION_UP, 300, 800);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Moving to 300 - 10 = 290 leaves a left gap of 290 against a right gap of 590, so it
        // snaps to 0. Neither drag counted as a click, so there is still only one.
        assertEquals(0f, floating.getX(), 0.01f);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void displayAspectRatioAndRenderHelpers() {
        float density = activity.getResources().getDisplayMetrics().density;
        // dp2px rounds density × dp to the nearest pixel by adding 0.5 before truncating.
        assertEquals((int) (10 * density + 0.5f), DisplayUtils.dp2px(activity, 10));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, DisplayUtils.getScreenWidth(activity));

        View image = new View(activity);
        // A width of 300 with a ratio of 1.5 gives a height of 300 / 1.5 = 200.
        AspectRatioUtils.setAspectRatio(image, 300, 1.5f);
        assertEquals(300, image.getLayoutParams().width);
        assertEquals(200, image.getLayoutParams().height);

        RenderView renderView = new RenderView(activity);
        boolean[] rendered = {false};
        renderView.setRenderListener(() -> rendered[0] = true);
        renderView.render();
        // The check runs with no looper step, so render called the listener directly.
        assertTrue(rendered[0]);
    }

    /**
     * Calls onTouchEvent directly, without dispatch; down time and event time are the same, and
     * the event is recycled after use.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
