/*
 * Tests two tab helpers under Robolectric. FragmentSwitcher gets a fragment manager, a container
 * id and a list of pages; the first test checks that it adds each page once and then switches by
 * hiding and showing them, so only the current page is visible. The second test checks how
 * MsgViewHelper sizes and labels a MsgView badge for zero, a single-digit count and a count over
 * 99, and checks setSquareSize.
 */
package app.tab.fragment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.flyco.tablayout.widget.MsgView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentSwitcherTest {

    @Test
    public void switchesPagesByHidingAndShowingTheSameFragments() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container needs an id, because the switcher places fragments by container id.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        ArrayList<Fragment> pages = new ArrayList<>(Arrays.asList(new Fragment(), new Fragment(), new Fragment()));

        // Construction alone shows page 0, but fragment transactions commit later, so the looper
        // is idled before the checks.
        FragmentSwitcher switcher = new FragmentSwitcher(activity.getSupportFragmentManager(), container.getId(), pages);
        shadowOf(getMainLooper()).idle();
        assertFalse(pages.get(0).isHidden());
        assertTrue(pages.get(1).isHidden());
        assertTrue(pages.get(2).isHidden());

        // Two switches in a row before idling: only the last index ends up visible.
        switcher.setCurrentIndex(2);
        switcher.setCurrentIndex(1);
        shadowOf(getMainLooper()).idle();
        assertTrue(pages.get(0).isHidden());
        assertFalse(pages.get(1).isHidden());
        assertTrue(pages.get(2).isHidden());
        assertSame(pages.get(1), switcher.getCurrentFragment());
        // Still three fragments, so switching hid and showed the pages without adding or replacing
        // any.
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void unreadBadgeShowsDotCountOrNinetyNinePlus() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        float density = activity.getResources().getDisplayMetrics().density;
        RelativeLayout tab = new RelativeLayout(activity);
        MsgView badge = new MsgView(activity);
        badge.setVisibility(View.GONE);
        // The badge sits in a RelativeLayout with real layout params, because the helper resizes
        // it through those params.
        tab.addView(badge, new RelativeLayout.LayoutParams(1, 1));

        // A count of 7 makes the badge visible, shows the digit and gives it an 18 dp width.
        MsgViewHelper.setMsgCount(badge, 7);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());
        assertEquals((int) (18 * density), badge.getLayoutParams().width);

        // Any count above 99, here 120, shows "99+" with a wrap_content width.
        MsgViewHelper.setMsgCount(badge, 120);
        assertEquals("99+", badge.getText().toString());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, badge.getLayoutParams().width);

        // Zero gives empty text and a 5 dp high dot.
        MsgViewHelper.setMsgCount(badge, 0);
        assertEquals("", badge.getText().toString());
        assertEquals((int) (5 * density), badge.getLayoutParams().height);

        // setSquareSize uses the value as pixels for both width and height.
        MsgViewHelper.setSquareSize(badge, 30);
        assertEquals(30, badge.getLayoutParams().width);
        assertEquals(30, badge.getLayoutParams().height);
    }
}
