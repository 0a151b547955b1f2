/*
 * Checks the About screen's update check against version values the local server reports, and its
 * cache clearing on real folders. Before each tap on rl3 the test sets the static
 * MineApi.versionNum and versionlink that the server answers with.
 */
package cn.jaldavik.system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.jaldavik.system.MineTestBase;
import cn.jaldavik.system.R;
import localserver.MineApi;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest extends MineTestBase {

    @Test
    public void newerVersionOffersTheUpdateAndTheSameVersionIsTheLatest() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.version_num)).getText().toString());
        // The server reports these values to the check, so the screen treats 1.0.10 as newer than
        // its own 1.0.0 and offers the update.
        MineApi.versionNum = "1.0.10";
        MineApi.versionlink = "http://127.0.0.1/app-1.0.10.apk";
        about.findViewById(R.id.rl3).performClick();
        // Waits for the update dialog by its update_ok view, since another dialog may be the
        // latest one while the check runs.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_ok) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("V1.0.0→V1.0.10", ((TextView) update.findViewById(R.id.et_dialogContent)).getText().toString());
        update.findViewById(R.id.update_ok).performClick();
        Intent view;
        // Skips started activities until the ACTION_VIEW intent that carries the download link.
        do {
            view = shadowOf(about).getNextStartedActivity();
        } while (view != null && !Intent.ACTION_VIEW.equals(view.getAction()));
        assertEquals("http://127.0.0.1/app-1.0.10.apk", view.getDataString());
        assertFalse(update.isShowing());

        // The same version as the installed one makes the check end in the latest-version toast.
        MineApi.versionNum = "1.0.0";
        about.findViewById(R.id.rl3).performClick();
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolders() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // A nested folder and a file in each cache show that clearing removes subfolders as well
        // as top-level files.
        File nested = new File(about.getCacheDir(), "img/a");
        assertTrue(nested.mkdirs());
        assertTrue(new File(nested, "x.bin").createNewFile());
        assertTrue(new File(about.getExternalCacheDir(), "y.bin").createNewFile());
        about.findViewById(R.id.rl4).performClick();
        // Clearing asks for confirmation first; clear_ok on the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.clear_ok).performClick();
        assertEquals(0, about.getCacheDir().list().length);
        assertEquals(0, about.getExternalCacheDir().list().length);
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
    }
}
