/*
 * Checks the real-name and WeChat-id edit screens for a signed-in user. A malformed value is
 * refused by the screen before any request. A valid one is saved on the server's record and in
 * HawkKeys before the screen closes.
 */
package cn.jaldavik.system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jaldavik.system.MineTestBase;
import cn.jaldavik.system.R;
import cn.jaldavik.system.common.HawkKeys;
import localserver.Users;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest extends MineTestBase {

    @Test
    public void realNameIsChangedAndABadNameRefused() {
        // A user with no referrer, signed in so that the edit request carries a valid token.
        Users.User user = newUser(null);
        login(user);
        ModifyNameActivity screen = Robolectric.buildActivity(ModifyNameActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.ed_name);
        // A single Latin letter fails the name check at once: the toast is read without waiting
        // and the screen stays open.
        name.setText("a");
        screen.findViewById(R.id.bt_ok).performClick();
        assertEquals("请输入正确格式姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        name.setText("李四");
        screen.findViewById(R.id.bt_ok).performClick();
        waitFor(screen::isFinishing);
        // user is the server's own record, so the saved name appears on it directly.
        assertEquals("李四", user.realName);
        assertEquals("李四", HawkKeys.realName);
    }

    @Test
    public void weChatIdIsChangedAndABadIdRefused() {
        Users.User user = newUser(null);
        login(user);
        ModifyWechatActivity screen = Robolectric.buildActivity(ModifyWechatActivity.class).setup().get();
        EditText id = screen.findViewById(R.id.ed_wechat);
        // wx_1 is refused by the screen without a request, while wx-12345 below is accepted.
        id.setText("wx_1");
        screen.findViewById(R.id.bt_ok).performClick();
        assertEquals("请输入正确格式微信号", ShadowToast.getTextOfLatestToast());
        id.setText("wx-12345");
        screen.findViewById(R.id.bt_ok).performClick();
        waitFor(screen::isFinishing);
        // Both the server's record and HawkKeys hold the new id once the screen has finished.
        assertEquals("wx-12345", user.weChatNumber);
        assertEquals("wx-12345", HawkKeys.weChatNumber);
        assertTrue("修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
