/*
 * Tests RewardVideoAds.handleClick for two actions of a parsed AdItem. Action 5, in the download
 * test, starts DownloadService, asks in a dialog first, or launches the app once its package is
 * installed. Action 10, in the open-app test, copies a code to the clipboard and offers to open
 * another app. ad() builds the item's JSON from an action number and link and asset fragments. The
 * tests read the results from started services, started activities, the latest dialog and the
 * server's tracking log.
 */
package app.rewardad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import cn.jaldavik.system.R;
import com.wannuosili.sdk.ad.component.DownloadService;
import com.wannuosili.sdk.server.AdServiceServer;

import lib.ad.sdk.internal.dialog.DialogUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandleClickTest {
    /**
     * Started inside each test and stopped after it, even when an assert fails.
     */
    private AdServiceServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Wraps the fragments in one JSON object with uuid u1, one asset with id 1 and a link for
     * com.example.game, then parses it with s1. Each fragment must be valid JSON members, or new
     * JSONObject throws.
     */
    private static AdItem ad(int action, String link, String asset) throws Exception {
        return AdItem.parse(new JSONObject("{\"uuid\":\"u1\",\"action\":" + action + ",\"admnative\":{\"assets\":[{\"id\":1,"
                + asset + "}],\"link\":{\"package_name\":\"com.example.game\"," + link + "}}}"), "s1");
    }

    @Test
    public void downloadActionStartsTheDownloadOrAsksFirstAndInstallOpensTheApp() throws Exception {
        server = StandInAdService.start(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();

        // With download_type 0, DownloadService starts at once, and the click type 1 passed in
        // comes back as the clickType extra.
        RewardVideoAds.handleClick(activity, ad(5, "\"download_type\":0,\"url\":\"x.apk\"", "\"title\":\"t\""), 1);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        assertEquals(1, service.getIntExtra("clickType", 0));

        // download_type 1 shows a confirm dialog instead. The finishinstall tracker points at the
        // server, so the install report can be checked later.
        AdItem ask = ad(5, "\"download_type\":1,\"app_name\":\"Game\",\"app_version\":\"2.0\","
                + "\"downloadtrackers\":{\"finishinstall\":[\"" + server.url() + "/track?ev=installed\"]}", "\"title\":\"t\"");
        RewardVideoAds.handleClick(activity, ask, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Game", ((TextView) dialog.findViewById(R.id.tv_app_name)).getText().toString());
        // No service starts before the user answers the dialog.
        assertNull(shadowOf(app).getNextStartedService());
        // btn_right confirms, and the service then starts with the AdItem, whose link still
        // carries the app name.
        dialog.findViewById(R.id.btn_right).performClick();
        assertEquals("Game", ((AdItem) shadowOf(app).getNextStartedService().getSerializableExtra("ad")).adNative.link.appName);

        // The app gets installed: the package receiver reports it and opens it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        // Both the package and a launcher entry are registered. The launch asserted below needs an
        // activity that resolves for com.example.game.
        shadowOf(app.getPackageManager()).installPackage(installed);
        Intent launch = new Intent(Intent.ACTION_MAIN).setPackage("com.example.game");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch.addCategory(Intent.CATEGORY_LAUNCHER),
                new android.content.pm.ResolveInfo() {{
                    activityInfo = new android.content.pm.ActivityInfo();
                    activityInfo.packageName = "com.example.game";
                    activityInfo.name = "Main";
                }});
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED).setData(Uri.parse("package:com.example.game")));
        // The tracker is reached over the network, so the test waits until the server has logged
        // ev=installed.
        StandInAdService.await(() -> server.tracks().contains("ev=installed"));
        // This launch is read from the application, not from the activity.
        assertEquals("com.example.game", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // Installed now: the same click opens the app instead of downloading.
        RewardVideoAds.handleClick(activity, ad(5, "\"download_type\":0", "\"title\":\"t\""), 1);
        // This launch is started through the activity passed to handleClick, and no
        // DownloadService is involved.
        assertEquals("com.example.game", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void openAppActionCopiesTheCodeAndOffersTheApp() throws Exception {
        server = StandInAdService.start(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The asset's wechat value is what gets copied, jump_title becomes the dialog's hint and
        // jump_package is the app offered.
        RewardVideoAds.handleClick(activity, ad(10, "\"url\":\"\"",
                "\"wechat\":\"CODE42\",\"jump_title\":\"Code copied\",\"jump_package\":\"com.example.pay\""), 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Code copied", ((TextView) dialog.findViewById(R.id.number_copied_hint)).getText().toString());
        dialog.findViewById(R.id.btn_right).performClick();
        // com.example.pay is not installed: the dialog closes and nothing is opened.
        assertTrue(!dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // DialogUtil.dialog must be null once the dialog has closed through btn_right.
        assertNull(DialogUtil.dialog);
    }
}
