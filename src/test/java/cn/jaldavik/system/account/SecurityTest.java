/*
 * Checks the account-security screens for a signed-in user: logging out through the confirm
 * dialog, changing the login password, and changing the pay password with a captcha and an SMS
 * code. Each test signs in with logIn first. After the action it checks the server's sessions, the
 * token preferences file and HawkKeys.
 */
package cn.jaldavik.system.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.jaldavik.system.R;
import cn.jaldavik.system.activity.ModifyLoginPassActivity;
import cn.jaldavik.system.activity.ModifyPayPassActivity;
import cn.jaldavik.system.activity.SecurityActivity;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.dialog.ExitDialog;
import cn.jaldavik.system.main.MainActivity;
import localserver.AccountApi;
import localserver.Users;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest extends AccountTestBase {

    private static File tokenFile() {
        // Preferences named "token" live in shared_prefs/token.xml under the app's data directory.
        // The logout test expects this file to be gone, not just emptied.
        return new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + "/shared_prefs/token.xml");
    }

    @Test
    public void logOutSignsOutClearsTheAccountAndOpensTheMineTab() {
        String token = logIn(newUser("secret123"));
        // Non-default values set here so the test can see that logout resets them.
        HawkKeys.webInviteRegUrl = "http://invite.of/previous";
        HawkKeys.isOperator = true;
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.login_out).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Logout asks for confirmation through an ExitDialog, which must be showing.
        assertTrue(ask instanceof ExitDialog && ask.isShowing());
        ask.findViewById(R.id.exit_ok).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(security).getComponent().getClassName());
        // The cast unboxes backMine so that the long overload of assertEquals compares values. 3
        // is the value logout leaves behind as it opens the Mine tab.
        assertEquals(3, (int) HawkKeys.backMine);
        assertNull(server.users.session(token));
        assertFalse(tokenFile().exists());
        assertEquals("", HawkKeys.ACCESS_TOKEN);
        assertEquals("", HawkKeys.webInviteRegUrl);
        // isOperator goes back to null rather than false.
        assertNull(HawkKeys.isOperator);
    }

    @Test
    public void changedLoginPasswordSignsOutAndTheOldOneNoLongerWorks() {
        Users.User user = newUser("oldpass12");
        String token = logIn(user);
        ModifyLoginPassActivity modify = Robolectric.buildActivity(ModifyLoginPassActivity.class).setup().get();
        type(modify, R.id.et_old_password, "wrongold1");
        type(modify, R.id.et_new_password, "newpass12");
        type(modify, R.id.et_password, "newpass12");
        modify.findViewById(R.id.bt_modify).performClick();
        // A wrong old password is refused by the server, so the toast is awaited.
        waitFor(() -> "原密码错误".equals(toast()));
        type(modify, R.id.et_old_password, "oldpass12");
        modify.findViewById(R.id.bt_modify).performClick();
        // A successful change goes straight to MainActivity and ends the old session.
        assertEquals(MainActivity.class.getName(), nextStarted(modify).getComponent().getClassName());
        assertNull(server.users.session(token));
        assertEquals("", HawkKeys.ACCESS_TOKEN);
        assertNull(server.users.signIn(user.phone, "oldpass12"));
        assertNotNull(server.users.signIn(user.phone, "newpass12"));
    }

    @Test
    public void payPasswordChangesWithCaptchaAndSmsCode() {
        Users.User user = newUser("secret123");
        logIn(user);
        ModifyPayPassActivity modify = Robolectric.buildActivity(ModifyPayPassActivity.class).setup().get();
        // No phone is typed here: the code goes to the signed-in user's phone, and lastSms is read
        // for that phone.
        modify.findViewById(R.id.get_code).performClick();
        assertEquals(HawkKeys.TASK_URL + "/hybrid/html/index.html", org.robolectric.Shadows.shadowOf(captchaView(modify)).getLastLoadedUrl());
        ((ModifyPayPassActivity.JavascriptHandler) bridge(modify)).success(CAPTCHA);
        waitForCountdown(modify);
        type(modify, R.id.et_code, AccountApi.lastSms(user.phone));
        type(modify, R.id.et_new_password, "12345");
        type(modify, R.id.et_password, "12345");
        modify.findViewById(R.id.bt_modify).performClick();
        // Five digits are refused with no waitFor, so the six-digit rule is checked on the screen
        // before any request.
        assertEquals("请设置6位数字密码", toast());
        type(modify, R.id.et_new_password, "654321");
        type(modify, R.id.et_password, "654321");
        modify.findViewById(R.id.bt_modify).performClick();
        waitFor(modify::isFinishing);
        assertEquals("支付密码修改成功", toast());
        // user is the server's own record, so the accepted pay password appears on it directly.
        assertEquals("654321", user.payPassword);
    }
}
