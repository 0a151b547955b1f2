/*
 * Supplies the account-screen tests with fresh accounts, a session set up like a login, text
 * entry, toast reading and access to the captcha WebView's JavaScript bridge. Tests fill fields
 * with type, press a button, then check toast or nextStarted. The captcha step is passed by
 * calling the bridge's success method with CAPTCHA, after which waitForCountdown blocks until the
 * SMS request has been answered.
 */
package cn.jaldavik.system.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import cn.jaldavik.system.AppTestBase;
import cn.jaldavik.system.R;
import cn.jaldavik.system.activity.LoginActivity;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.view.XEditText;
import localserver.Users;

/** Helpers of the account screens' tests: accounts of their own, typing, the captcha bridge. */
abstract class AccountTestBase extends AppTestBase {
    /** What the captcha page passes to android.success once solved. */
    static final String CAPTCHA = "{\"ticket\":\"t-test\",\"randstr\":\"@test\",\"appid\":\"local\",\"ret\":0}";
    private static final Random random = new Random();

    static String newPhone() {
        // Eight random digits after 137 give an 11-digit phone, e.g. 13700000042.
        return String.format("137%08d", random.nextInt(100000000));
    }

    /** A new account on the server, invited by the demo user. */
    static Users.User newUser(String password) {
        // Every account made here is registered as a referral of the demo user.
        return server.users.add(newPhone(), password, "123456", server.users.byPhone(Users.DEMO_PHONE).invitationCode);
    }

    /** Leaves the app as a login does: token in HawkKeys and in the "token" preferences. */
    static String logIn(Users.User user) {
        String token = server.users.signIn(user.phone, user.loginPassword);
        HawkKeys.ACCESS_TOKEN = token;
        // commit writes synchronously, so a screen built right after sees the token.
        RuntimeEnvironment.getApplication().getSharedPreferences("token", Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        return token;
    }

    /**
     * Casts to XEditText, so passing the id of any other kind of view throws ClassCastException.
     */
    static void type(Activity screen, int id, String text) {
        ((XEditText) screen.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static WebView captchaView(Activity screen) {
        return screen.findViewById(R.id.pic_yzm);
    }

    /** The object the screen registered as the page's "android". */
    static Object bridge(Activity screen) {
        // Robolectric's WebView runs no JavaScript, so tests fetch the handler the screen
        // registered and call its methods themselves.
        return shadowOf(captchaView(screen)).getJavascriptInterface("android");
    }

    /** Waits for the SMS code request's answer, which starts the countdown on get_code. */
    static void waitForCountdown(Activity screen) {
        // get_code is disabled for the countdown once the SMS request is answered, so after this
        // the test goes on to read the code from AccountApi.lastSms.
        waitFor(() -> !screen.findViewById(R.id.get_code).isEnabled());
    }

    static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Logs in through LoginActivity and returns the screen it goes on to. */
    static Intent logInThroughScreen(String phone, String password) {
        // setup() takes the screen through create, start and resume, as opening it on a device
        // would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.bt_login).performClick();
        // The caller compares the returned intent's component class with the screen it expects the
        // login to open.
        return nextStarted(login);
    }
}
