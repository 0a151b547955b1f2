package lib.ad.sdk.internal.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.wannuosili.sdk.ad.web.X5WebViewActivity;

import app.rewardad.AdItem;
import lib.ad.sdk.internal.log.AdLogQueue;
import lib.ad.sdk.internal.log.AdLogger;
import lib.ad.sdk.internal.util.PackageUtils;

/**
 * The one shared download-confirm dialog and the click listeners of the SDK's dialogs.
 */
public final class DialogUtil {
    public static Dialog dialog;

    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            dialog = null;
        }
    }

    private static void openPage(Activity context, String url) {
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(context, X5WebViewActivity.class).putExtra("url", url));
        }
    }

    public static class DetailClickListener implements View.OnClickListener {
        private final AdItem ad;
        private final Activity context;

        public DetailClickListener(AdItem ad, Activity context) {
            this.ad = ad;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            openPage(context, ad.adNative.link.appDetails);
        }
    }

    public static class PrivacyClickListener implements View.OnClickListener {
        private final AdItem ad;
        private final Activity context;

        public PrivacyClickListener(AdItem ad, Activity context) {
            this.ad = ad;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            openPage(context, ad.adNative.link.privacyAgreement);
        }
    }

    public static class CancelClickListener implements View.OnClickListener {
        private final DialogCallback callback;

        public CancelClickListener(DialogCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            dismissDialog();
            callback.onCancel();
        }
    }

    public static class ConfirmClickListener implements View.OnClickListener {
        private final DialogCallback callback;

        public ConfirmClickListener(DialogCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            dismissDialog();
            callback.onConfirm();
        }
    }

    public static class DismissClickListener implements View.OnClickListener {
        private final Dialog dialog;

        public DismissClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * Opens the target app (through the deeplink when there is one), or shows notInstalledMsg.
     */
    public static class JumpClickListener implements View.OnClickListener {
        private final Dialog dialog;
        private final Activity context;
        private final String pkg;
        private final AdItem ad;
        private final String deeplink;
        private final int notInstalledMsg;

        public JumpClickListener(Dialog dialog, Activity context, String pkg, AdItem ad, String deeplink, int notInstalledMsg) {
            this.dialog = dialog;
            this.context = context;
            this.pkg = pkg;
            this.ad = ad;
            this.deeplink = deeplink;
            this.notInstalledMsg = notInstalledMsg;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (!PackageUtils.isInstalled(context, pkg)) {
                Toast.makeText(context, notInstalledMsg, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = TextUtils.isEmpty(deeplink)
                    ? context.getPackageManager().getLaunchIntentForPackage(pkg)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).setPackage(pkg);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                AdLogQueue.log("ad_jump", AdLogger.toMap(ad));
            }
        }
    }
}
