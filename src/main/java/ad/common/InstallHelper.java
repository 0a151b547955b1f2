/*
 * Builds an ACTION_VIEW intent that opens an APK with the package installer. On API levels above
 * 23 it uses a FileProvider content URI under the authority "<package>.update.provider" and grants
 * read permission. On older levels it uses a file URI after making the file world-readable.
 * startInstall launches the intent and records event code six when an AdInfo is given.
 */
package ad.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import ad.launch.AdEventTracker;
import ad.model.AdInfo;

import java.io.File;
import java.io.IOException;

public class InstallHelper {
    // Older platforms read the file directly, so make it accessible to the installer.
    private static Uri chmodAndGetUri(File file) {
        try {
            String[] cmd = {"chmod", "644", file.toString()};
            // The chmod process is not waited for, and a failure to start it is ignored, so the
            // file URI is returned either way.
            new ProcessBuilder(cmd).start();
        } catch (IOException e) {
        }
        return Uri.fromFile(file);
    }

    public static Intent createInstallIntent(Context context, File apkFile) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required when startActivity is called from a context that is not an
        // Activity.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri;
        if (Build.VERSION.SDK_INT > 23) {
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws.
            String authority = context.getPackageName() + ".update.provider";
            uri = FileProvider.getUriForFile(context, authority, apkFile);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = chmodAndGetUri(apkFile);
        }

        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        return installIntent;
    }

    public static void startInstall(Context context, File apkFile, AdInfo adInfo) {
        Intent installIntent = createInstallIntent(context, apkFile);
        context.startActivity(installIntent);
        // The event is recorded only after startActivity returns without throwing.
        if (adInfo != null) {
            AdEventTracker.getInstance().trackEvent(context, adInfo, Constants.eventCodeSix);
        }
    }
}
