/*
 * Checks the login screens against the local server: opening login from the Find tab while signed
 * out, the login form's local and server-side refusals, and the shop's login-for-result round
 * trip. Each test makes its own account with newUser and drives the screen by typing and clicking.
 * It then checks the server's session, the copies of it in HawkKeys and the "token" preferences,
 * and the next started intent.
 */
package cn.jaldavik.system.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.jaldavik.system.R;
import cn.jaldavik.system.activity.LoginActivity;
import cn.jaldavik.system.activity.ShopLoginActivity;
import cn.jaldavik.system.activity.ShopWebActivity;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.main.MainActivity;
import cn.jaldavik.system.util.LibUtils;
import localserver.Users;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTestBase {

    @Test
    public void findTabWhileLoggedOutOpensLoginThatSignsInAndOpensMain() {
        // Clearing the stored token makes MainActivity treat the user as signed out, so the Find
        // tab opens login instead of its own page.
        LibUtils.clear_token();
        Users.User user = newUser("secret123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabFindLayout).performClick();
        Intent login = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        assertEquals(MainActivity.class.getName(), logInThroughScreen(user.phone, "secret123").getComponent().getClassName());
        // assertSame holds because the server's session maps the token back to the very User
        // object that newUser returned.
        assertSame(user, server.users.session(HawkKeys.ACCESS_TOKEN));
        assertEquals(HawkKeys.ACCESS_TOKEN, RuntimeEnvironment.getApplication()
                .getSharedPreferences("token", Context.MODE_PRIVATE).getString("token", ""));
        assertEquals(user.phone, HawkKeys.phone);
        assertEquals(user.invitationCode, HawkKeys.invitationCode);
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersRefusal() {
        Users.User user = newUser("secret123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty-field and short-password toasts are checked right after the click with no
        // waitFor, so they come from checks the screen makes before sending any request.
        type(login, R.id.et_account, "");
        type(login, R.id.et_password, "secret123");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("账号密码不能为空", toast());
        type(login, R.id.et_account, user.phone);
        type(login, R.id.et_password, "short");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入8~16位密码", toast());
        // A wrong password is only refused by the server, whose answer arrives later, hence
        // waitFor. The screen must stay open afterwards.
        type(login, R.id.et_password, "wrongpass1");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());

        ImageView agree = login.findViewById(R.id.iv_select_login);
        // Tapping the agreement box swaps its image to select_ok.
        agree.performClick();
        assertEquals(R.mipmap.select_ok, shadowOf(agree.getDrawable()).getCreatedFromResId());
        login.findViewById(R.id.privacy_policy).performClick();
        assertEquals("隐私政策", nextStarted(login).getStringExtra("type"));
    }

    @Test
    public void shopLoginReturns101ToTheShopWithTheWeChatNumber() {
        LibUtils.clear_token();
        Users.User user = newUser("secret123");
        // Set on the server's own record before login, so the login answer carries the value into
        // HawkKeys.weChatNumber.
        user.weChatNumber = "wx-" + user.phone;
        String shopUrl = server.url() + "/shop";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopWebActivity.class)
                .putExtra("url", shopUrl).putExtra("load_type", "");
        ShopWebActivity shop = Robolectric.buildActivity(ShopWebActivity.class, open).setup().get();
        WebView page = shop.findViewById(R.id.mWebView);
        ((ShopWebActivity.JavascriptHandler) shadowOf(page).getJavascriptInterface("android")).goToLogin(shopUrl);
        // goToLogin may start other activities before the login screen. The loop skips
        // started-for-result intents that have no component until the explicit one appears.
        ShadowActivity.IntentForResult forLogin;
        do {
            forLogin = shadowOf(shop).getNextStartedActivityForResult();
        } while (forLogin.intent.getComponent() == null);
        // The shop asks for login with request code 1, and ShopLoginActivity answers with result
        // code 101 once signed in.
        assertEquals(1, forLogin.requestCode);
        assertEquals(ShopLoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());

        ShopLoginActivity login = Robolectric.buildActivity(ShopLoginActivity.class, forLogin.intent).setup().get();
        login.findViewById(R.id.user_agreement).performClick();
        assertEquals("用户协议", nextStarted(login).getStringExtra("type"));
        type(login, R.id.et_account, user.phone);
        type(login, R.id.et_password, "secret123");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(101, shadowOf(login).getResultCode());
        assertEquals(user.weChatNumber, HawkKeys.weChatNumber);
        shadowOf(shop).receiveResult(forLogin.intent, 101, null);
        assertEquals(shopUrl + "/token/" + HawkKeys.ACCESS_TOKEN + ".html", shadowOf(page).getLastLoadedUrl());
    }
}
