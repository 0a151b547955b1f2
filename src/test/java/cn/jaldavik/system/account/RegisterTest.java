/*
 * Checks registration, the agreement page and the password reset against the local server.
 * registerForm takes a new RegisterActivity through the captcha and SMS steps and fills in the
 * rest of the form, leaving the register button for the test. The tests then check the next
 * screen, the toasts, and which accounts the server holds. SMS codes are read from
 * AccountApi.lastSms, where the server records the code it sent to a phone.
 */
package cn.jaldavik.system.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jaldavik.system.R;
import cn.jaldavik.system.activity.ArticleDetailsActivity;
import cn.jaldavik.system.activity.ForgetPasswordActivity;
import cn.jaldavik.system.activity.LoginActivity;
import cn.jaldavik.system.activity.RegisterActivity;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.main.MainActivity;
import localserver.AccountApi;
import localserver.Users;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTestBase {

    /** Fills the form after the captcha and the SMS code, with the given invitation code. */
    private static RegisterActivity registerForm(String phone, String invitation) throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_account, phone);
        // Tapping get_code with a phone typed first loads the captcha page into pic_yzm rather
        // than asking for an SMS straight away.
        register.findViewById(R.id.get_code).performClick();
        String captchaPage = shadowOf(captchaView(register)).getLastLoadedUrl();
        assertEquals(HawkKeys.TASK_URL + "/hybrid/html/index.html", captchaPage);
        // The served page must hand its result to android.success, the method that the next line
        // calls in its place.
        assertTrue(fetch(captchaPage).contains("android.success(JSON.stringify({ticket:"));
        ((RegisterActivity.JavascriptHandler) bridge(register)).success(CAPTCHA);
        waitForCountdown(register);
        // The code the server sent to this phone, read once the countdown shows the request was
        // answered.
        type(register, R.id.et_code, AccountApi.lastSms(phone));
        type(register, R.id.et_password, "secret123");
        type(register, R.id.et_password_again, "secret123");
        type(register, R.id.et_invitation, invitation);
        // Ticks the agreement box; the form is returned unsubmitted.
        register.findViewById(R.id.iv_select_login).performClick();
        return register;
    }

    @Test
    public void registerWithCaptchaSmsCodeAndInvitationThenLogin() throws Exception {
        String phone = newPhone();
        String inviter = server.users.byPhone(Users.DEMO_PHONE).invitationCode;
        RegisterActivity register = registerForm(phone, inviter);
        register.findViewById(R.id.bt_register).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        // The server stored the inviter's code as the new account's referrer.
        assertEquals(inviter, server.users.byPhone(phone).referrer);
        assertEquals(MainActivity.class.getName(), logInThroughScreen(phone, "secret123").getComponent().getClassName());
    }

    @Test
    public void registerRefusesAnUnknownInvitationCodeAndAWrongSmsCode() throws Exception {
        String phone = newPhone();
        RegisterActivity register = registerForm(phone, "NO-SUCH-CODE");
        register.findViewById(R.id.bt_register).performClick();
        // The unknown code is refused by the server after the request, hence waitFor.
        waitFor(() -> "邀请码不存在".equals(toast()));
        type(register, R.id.et_invitation, server.users.byPhone(Users.DEMO_PHONE).invitationCode);
        // Prefixing "x" makes a code that cannot match the one sent, e.g. x123456 for 123456.
        type(register, R.id.et_code, "x" + AccountApi.lastSms(phone));
        register.findViewById(R.id.bt_register).performClick();
        waitFor(() -> "验证码错误或已失效".equals(toast()));
        // Neither refused attempt created the account on the server.
        assertNull(server.users.byPhone(phone));
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.privacy_policy).performClick();
        Intent open = nextStarted(register);
        assertEquals("隐私政策", open.getStringExtra("type"));
        ArticleDetailsActivity article = Robolectric.buildActivity(ArticleDetailsActivity.class, open).setup().get();
        // ArticleDetailsActivity puts the type extra into the agreement URL and ends it with
        // &title=true.
        String page = shadowOf((WebView) article.findViewById(R.id.mWebView)).getLastLoadedUrl();
        assertTrue(page.startsWith(HawkKeys.TASK_URL + "/hybrid/html/agreement.html?type="));
        assertTrue(page.endsWith("&title=true"));
        // The served page reads type from the query string itself.
        assertTrue(fetch(page).contains("q.get('type')"));
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
        Users.User user = newUser("oldpass12");
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.et_account, user.phone);
        forget.findViewById(R.id.get_code).performClick();
        assertEquals(HawkKeys.TASK_URL + "/hybrid/html/index.html", shadowOf(captchaView(forget)).getLastLoadedUrl());
        ((ForgetPasswordActivity.JavascriptHandler) bridge(forget)).success(CAPTCHA);
        waitForCountdown(forget);
        type(forget, R.id.et_code, AccountApi.lastSms(user.phone));
        type(forget, R.id.et_password, "newpass12");
        type(forget, R.id.et_password_again, "newpass12");
        forget.findViewById(R.id.bt_modify).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(forget).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), logInThroughScreen(user.phone, "newpass12").getComponent().getClassName());
        // After the reset, signIn returns null for the old password, while the new one opened a
        // live session.
        assertNull(server.users.signIn(user.phone, "oldpass12"));
        assertNotNull(server.users.session(HawkKeys.ACCESS_TOKEN));
    }
}
