/*
 * Checks TabScaleTransformer, which resizes the tabs of a SlidingScaleTabLayout from
 * onPageScrolled, using a maximum of 20 and a minimum of 14. The first test reads the title text
 * sizes. The second turns on the last constructor flag and reads the widths of each tab's dot
 * image, which have a 10 to 30 range.
 */
package app.tab.transform;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.flyco.tablayout.SlidingScaleTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabScaleTransformerTest {

    private final Activity context = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void titlesScaleBetweenMaxAndMinWhilePaging() {
        SlidingScaleTabLayout tabs = new SlidingScaleTabLayout(context, "Home", "Find", "Mine");
        context.setContentView(tabs);
        // The sizes are 20f maximum and 14f minimum; the last argument is false here and true in
        // the dot test.
        TabScaleTransformer transformer = new TabScaleTransformer(tabs, 20f, 14f, false);

        // At position 0 with offset 0.25, tab 0 falls from 20 by a quarter of the 6 gap, to 18.5.
        // Tab 1 rises from 14 by the same 1.5, to 15.5. Tab 2 is not involved and stays at 14.
        transformer.onPageScrolled(0, 0.25f, 0);
        shadowOf(getMainLooper()).idle();

        assertEquals(18.5f, tabs.getTitle(0).getTextSize(), 0.01f);
        assertEquals(15.5f, tabs.getTitle(1).getTextSize(), 0.01f);
        assertEquals(14f, tabs.getTitle(2).getTextSize(), 0.01f);
    }

    @Test
    public void redDotsScaleOppositeToTitles() {
        SlidingScaleTabLayout tabs = new SlidingScaleTabLayout(context, "Home", "Find", "Mine");
        context.setContentView(tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            ImageView dot = tabs.getDmgView(i);
            dot.setImageDrawable(new ColorDrawable(0xffff0000));
            // The dot's minimum and maximum widths, 10 and 30, give its range of 20.
            dot.setMinimumWidth(10);
            dot.setMaxWidth(30);
        }
        TabScaleTransformer transformer = new TabScaleTransformer(tabs, 20f, 14f, true);

        // With offset 0.25, dot 0 becomes 30 - 0.25 × 20 = 25 and dot 1 becomes 10 + 5 = 15; dot 2
        // stays at its minimum of 10.
        transformer.onPageScrolled(0, 0.25f, 0);
        shadowOf(getMainLooper()).idle();

        assertEquals(25, tabs.getDmgView(0).getLayoutParams().width);
        assertEquals(15, tabs.getDmgView(1).getLayoutParams().width);
        assertEquals(10, tabs.getDmgView(2).getLayoutParams().width);
    }
}
