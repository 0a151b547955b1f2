/*
 * Robolectric tests for the Mine tab of MainActivity, logged in and logged out: they check the
 * profile text it shows and which activity each entry starts. mineTab builds the activity and
 * switches to the tab. mine picks the MineFrag's own view. opened clicks one entry and reads the
 * class of the intent that nextStarted, from MineTestBase, hands back. Login or logout through the
 * base class must happen before mineTab, because the tab is built in whatever state is current
 * then.
 */
package cn.jaldavik.system.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jaldavik.system.MineTestBase;
import cn.jaldavik.system.R;
import cn.jaldavik.system.activity.AboutUsActivity;
import cn.jaldavik.system.activity.DataEntryActivity;
import cn.jaldavik.system.activity.LoginActivity;
import cn.jaldavik.system.activity.ModifyNameActivity;
import cn.jaldavik.system.activity.ModifyWechatActivity;
import cn.jaldavik.system.activity.MoreApplyActivity;
import cn.jaldavik.system.activity.MyTeamActivity;
import cn.jaldavik.system.activity.RealName1Activity;
import cn.jaldavik.system.activity.RealNameOkActivity;
import cn.jaldavik.system.activity.SecurityActivity;
import cn.jaldavik.system.activity.ShareFriendActivity;
import localserver.Users;

@RunWith(RobolectricTestRunner.class)
public class MineFragTest extends MineTestBase {

    /**
     * setup() takes the activity through create, start and resume. Idling the main looper then
     * runs whatever the tab click posted to the main thread, so the Mine fragment's view exists
     * before anyone reads it.
     */
    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabMineLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The Mine tab's own view (the other tabs hold views with the same ids). */
    private static View mine(MainActivity main) {
        // findFirst().get() throws NoSuchElementException when no MineFrag is attached, so call
        // this only after mineTab has switched tabs.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFrag).findFirst().get().getView();
    }

    /**
     * Returns the fully qualified class name of the started component, so callers compare it
     * against Class.getName().
     */
    private static String opened(MainActivity main, int entry) {
        mine(main).findViewById(entry).performClick();
        return nextStarted(main).getComponent().getClassName();
    }

    @Test
    public void showsTheProfileAndOpensEachScreen() throws Exception {
        // newUser and login come from MineTestBase; the user's phone and invitation code are what
        // the profile rows below must echo.
        Users.User user = newUser(null);
        login(user);
        MainActivity main = mineTab();
        assertEquals(user.phone, ((TextView) mine(main).findViewById(R.id.tv_phone)).getText().toString());
        // The invitation code row carries the label prefix "邀请码:" before the code itself.
        assertEquals("邀请码:" + user.invitationCode, ((TextView) mine(main).findViewById(R.id.tv_invitation_code)).getText().toString());
        // A freshly made user is expected to show level "V1".
        assertEquals("V1", ((TextView) mine(main).findViewById(R.id.tv_level)).getText().toString());
        assertEquals(MyTeamActivity.class.getName(), opened(main, R.id.ly_team));
        assertEquals(ShareFriendActivity.class.getName(), opened(main, R.id.ly_share));
        assertEquals(DataEntryActivity.class.getName(), opened(main, R.id.ly_data_entry));
        assertEquals(MoreApplyActivity.class.getName(), opened(main, R.id.ly_more_apply));
        assertEquals(SecurityActivity.class.getName(), opened(main, R.id.ly_security));
        assertEquals(ModifyNameActivity.class.getName(), opened(main, R.id.ly_name));
        assertEquals(ModifyWechatActivity.class.getName(), opened(main, R.id.ly_wechat));
        assertEquals(AboutUsActivity.class.getName(), opened(main, R.id.ly_about));
        // Not yet reviewed: verification starts at step 1; once passed, the result is shown.
        assertEquals(RealName1Activity.class.getName(), opened(main, R.id.ly_real_name));
        // The same MainActivity and view are reused after verification, so the real-name entry
        // must look up the status when clicked, not when the tab was built.
        verify(login(user), "张三", "1000");
        mine(main).findViewById(R.id.ly_real_name).performClick();
        // Once verification passes, the status text and ID number travel to RealNameOkActivity as
        // the intent extras "statusName" and "idCardNo".
        Intent ok = nextStarted(main);
        assertEquals(RealNameOkActivity.class.getName(), ok.getComponent().getClassName());
        assertEquals("认证成功", ok.getStringExtra("statusName"));
        assertEquals("11010119900307123X", ok.getStringExtra("idCardNo"));
    }

    @Test
    public void loggedOutEntriesOpenLogin() {
        // Logging out before mineTab makes the tab build in the logged-out state.
        logout();
        MainActivity main = mineTab();
        // With nobody logged in, the name row shows the login/register prompt instead of a user
        // name.
        assertEquals("登录/注册", ((TextView) mine(main).findViewById(R.id.tv_name)).getText().toString());
        // Team, real-name and share need an account and redirect to LoginActivity; more-apply and
        // about open directly even when logged out.
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.ly_team));
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.ly_real_name));
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.ly_share));
        assertEquals(MoreApplyActivity.class.getName(), opened(main, R.id.ly_more_apply));
        assertEquals(AboutUsActivity.class.getName(), opened(main, R.id.ly_about));
    }
}
