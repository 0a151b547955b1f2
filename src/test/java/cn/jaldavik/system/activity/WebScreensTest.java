/*
 * Covers the web-backed screens: notice details, the more-apps entries, the shop web view and its
 * JavaScript bridge, the find tab, the splash deep link and push-click handling. loaded polls the
 * WebView shadow for the last URL passed to loadUrl, since the shadow records URLs without
 * rendering pages. fetch then requests that URL from the local server so the page body can be
 * checked. HomeTestBase supplies logIn, logOut, server, fetch and nextStarted.
 */
package cn.jaldavik.system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;

import cn.jaldavik.system.HomeTestBase;
import cn.jaldavik.system.R;
import cn.jaldavik.system.common.HawkKeys;
import cn.jaldavik.system.main.MainActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import localserver.Users;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends HomeTestBase {

    private static String loaded(Activity activity) {
        String[] url = new String[1];
        // The one-element array lets the polling lambda hand back the URL it saw.
        waitFor(() -> (url[0] = shadowOf((WebView) activity.findViewById(R.id.mWebView)).getLastLoadedUrl()) != null);
        return url[0];
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void noticeDetailLoadsTheNoticePageOnlyForAKnownNotice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnDetailsActivity.class).putExtra("id", 2);
        String url = loaded(start(AnnDetailsActivity.class, intent));
        // The notice id from the extra goes into the query string.
        assertEquals(HawkKeys.TASK_URL + "/hybrid/html/agreement.html?type=noticeMessage&title=true&id=2", url);
        assertTrue(fetch(url).contains("新版本上线"));

        // An unknown id is checked before anything loads: the not-found toast appears and the
        // WebView never gets a URL.
        AnnDetailsActivity unknown = start(AnnDetailsActivity.class, intent.putExtra("id", 99));
        waitFor(() -> "公告不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((WebView) unknown.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    @Test
    public void moreAppsOpenEachKindOfEntryOrTheLogin() throws Exception {
        logOut();
        MoreApplyActivity guest = Robolectric.buildActivity(MoreApplyActivity.class).setup().get();
        ViewGroup guestRows = guest.findViewById(R.id.ly_add);
        // A guest still sees the entry row, but tapping an entry leads to the login screen.
        waitFor(() -> guestRows.getChildCount() == 1);
        ((ViewGroup) guestRows.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());

        logIn();
        MoreApplyActivity more = Robolectric.buildActivity(MoreApplyActivity.class).setup().get();
        ViewGroup rows = more.findViewById(R.id.ly_add);
        waitFor(() -> rows.getChildCount() == 1);
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        // The four entries cover each kind: a shop web page with an empty load_type, an apply web
        // page, an outside link opened with ACTION_VIEW, and one that only toasts that it is not
        // open yet.
        row.getChildAt(0).performClick();
        Intent shop = nextStarted(more);
        assertEquals(ShopWebActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("", shop.getStringExtra("load_type"));
        row.getChildAt(1).performClick();
        Intent apply = nextStarted(more);
        assertEquals(ApplyWebActivity.class.getName(), apply.getComponent().getClassName());
        row.getChildAt(2).performClick();
        Intent[] outside = new Intent[1];
        // The outside link is started after an asynchronous step, so started intents are drained
        // until a VIEW intent turns up.
        waitFor(() -> (outside[0] = shadowOf(more).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(outside[0].getAction()));
        assertEquals(Uri.parse(server.url() + "/apply/help"), outside[0].getData());
        row.getChildAt(3).performClick();
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());

        // The intent from the entry is reused to open the apply screen, and it carries the task
        // URL.
        String url = loaded(start(ApplyWebActivity.class, apply));
        assertEquals(server.url() + "/apply/task", url);
        assertTrue(fetch(url).contains("task"));
    }

    @Test
    public void shopPageCarriesTheTokenAndItsBridgeLogsInSharesAndSaves() throws Exception {
        logOut();
        String goods = server.url() + "/goods/detail/id/2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopWebActivity.class)
                .putExtra("url", goods).putExtra("load_type", "");
        ShopWebActivity shop = start(ShopWebActivity.class, intent);
        // Logged out, the goods URL gets only "/source/android.html" appended and carries no
        // token; the page served for it is the not-logged-in one.
        assertEquals(goods + "/source/android.html", loaded(shop));
        assertTrue(fetch(loaded(shop)).contains("未登录"));

        WebView web = shop.findViewById(R.id.mWebView);
        // The bridge is taken from the interface registered under the name "android", and its
        // methods are called directly, as page script would.
        ShopWebActivity.JavascriptHandler bridge = (ShopWebActivity.JavascriptHandler) shadowOf(web).getJavascriptInterface("android");
        bridge.goToLogin(goods);
        assertEquals(ShopLoginActivity.class.getName(), shadowOf(shop).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Users.User user = logIn();
        // A result for request code 101 with no data makes the shop reload the goods URL with
        // "/token/<token>.html", and that page belongs to the new user.
        shadowOf(shop).receiveResult(new Intent(shop, ShopLoginActivity.class), 101, null);
        assertEquals(goods + "/token/" + HawkKeys.ACCESS_TOKEN + ".html", loaded(shop));
        assertTrue(fetch(loaded(shop)).contains(user.phone));

        // Share payloads are URL-encoded JSON holding url, title, pics and desc. shareFriendAction
        // targets SHARE_MEDIA.QQ and shareQzoneAction targets QZONE.
        String share = URLEncoder.encode(new JSONObject(Map.of("url", goods, "title", "蓝牙耳机", "pics", server.url() + "/upload/goods/2.png", "desc", "好物")).toString(), "UTF-8");
        bridge.shareFriendAction(share);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastShared.platform);
        assertEquals("蓝牙耳机", ShareAction.lastShared.media.title);
        bridge.shareQzoneAction(share);
        assertEquals(SHARE_MEDIA.QZONE, ShareAction.lastShared.platform);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        bridge.savePhoto(server.url() + "/upload/goods/2.png");   // no DCIM folder yet: the copy fails
        waitFor(() -> "保存图片失败".equals(ShadowToast.getTextOfLatestToast()));
        dcim.mkdirs();
        bridge.savePhoto(server.url() + "/upload/goods/2.png");
        waitFor(() -> "已保存图片到相册".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one file means the failed attempt left nothing behind.
        assertEquals(1, dcim.listFiles().length);

        // A link is loaded by the app once, not a second time by the web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, goods + "/source/android.html"));
        // A link to another site opens outside the app, not in the view that has the bridge.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/"));
        // Both overrides returned true, and the last loaded URL is still the android page, so the
        // outside link never reached this WebView.
        assertEquals(goods + "/source/android.html", shadowOf(web).getLastLoadedUrl());
        Intent[] outside = new Intent[1];
        waitFor(() -> (outside[0] = shadowOf(shop).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(outside[0].getAction()));
        assertEquals("https://www.example.com/", outside[0].getDataString());

        // A failed page shows the error block; tv_cx loads it again.
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(goods); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals(View.VISIBLE, shop.findViewById(R.id.ly_cw).getVisibility());
        // Loading about:blank first changes the last URL, so the retry's reload of the token URL
        // can be observed.
        web.loadUrl("about:blank");
        shop.findViewById(R.id.tv_cx).performClick();
        assertEquals(goods + "/token/" + HawkKeys.ACCESS_TOKEN + ".html", loaded(shop));
    }

    @Test
    public void findTabOpensTheUsersTaskSiteOrTheLogin() throws Exception {
        logOut();
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        guest.findViewById(R.id.tabFindLayout).performClick();
        // Guests are sent to login instead of the find page.
        assertEquals(LoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());

        Users.User user = logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabFindLayout).performClick();
        Intent find = nextStarted(main);
        assertEquals(UxWebActivity.class.getName(), find.getComponent().getClassName());
        String url = loaded(start(UxWebActivity.class, find));
        // Unlike the shop URL, the task URL puts the token before "/source/android.html".
        assertEquals(HawkKeys.TASK_URL + "/token/" + HawkKeys.ACCESS_TOKEN + "/source/android.html", url);
        assertTrue(fetch(url).contains(user.phone));
    }

    @Test
    public void sharedShopLinkOpensTheGoodsDetails() throws Exception {
        Users.User user = logIn();
        String saved = HawkKeys.ACCESS_TOKEN;
        HawkKeys.ACCESS_TOKEN = "";   // a cold start: the token is only in the saved preferences
        // Only the "://" of the server URL is percent-encoded in the link; the splash screen
        // decodes it and forwards the goods URL with load_type "details".
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("viginshare://" + server.url().replace("://", "%3A%2F%2F") + "/goods/detail/id/3"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent shop = nextStarted(splash);
        assertEquals(ShopWebActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(server.url() + "/goods/detail/id/3", shop.getStringExtra("url"));
        assertEquals("details", shop.getStringExtra("load_type"));
        String url = loaded(start(ShopWebActivity.class, shop));
        // The token comes from the saved preferences, because the field was blanked. A details
        // link puts "/source/android" before "/token/<token>.html".
        assertEquals(server.url() + "/goods/detail/id/3/source/android/token/" + saved + ".html", url);
        String page = fetch(url);
        assertTrue(page.contains("帆布包") && page.contains(user.phone));

        // A link to another site is no shop page: the app starts as usual.
        link.setData(Uri.parse("viginshare://https%3A%2F%2Fwww.example.com/goods/detail/id/3"));
        SplashActivity other = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // A link to another host is not forwarded; after five seconds of looper time the splash
        // screen starts the main screen as usual.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), nextStarted(other).getComponent().getClassName());
    }

    @Test
    public void pushClicksOpenTheLoginWithTheMessage() throws Exception {
        // The message has a custom text and a body title; its raw JSON is what travels in the
        // "msg" extra.
        UMessage message = new UMessage(new JSONObject("{\"custom\":\"新消息\",\"body\":{\"title\":\"通知\"}}"));
        PushAgent push = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(push.isEnabled());
        push.notificationClickHandler.openActivity(RuntimeEnvironment.getApplication(), message);
        Intent opened = app().getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(message.getRaw().toString(), opened.getStringExtra("msg"));
        // NEW_TASK is set because the activity is started from the application context instead of
        // an activity.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A custom action shows the custom text as a toast and also opens the login screen.
        push.notificationClickHandler.dealWithCustomAction(RuntimeEnvironment.getApplication(), message);
        assertEquals("新消息", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
    }
}
