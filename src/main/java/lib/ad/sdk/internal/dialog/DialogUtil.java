/*
 * Keeps a single static reference to the dialog that is showing and supplies the click listeners
 * that its buttons and links use. Page listeners open a URL of the ad in X5WebViewActivity. Button
 * listeners close the shared dialog and then report confirm or cancel. The jump listener closes
 * its own dialog, starts the target app and logs the jump.
 */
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
    /**
     * Whoever shows the shared dialog stores it here; dismissDialog clears it.
     */
    public static Dialog dialog;

    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Once the field is null, further calls do nothing; a dialog that is no longer showing is
     * still cleared.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            dialog = null;
        }
    }

    /** Opens a page of the ad (details, privacy terms) in the SDK's web screen. */
    private static class PageClickListener implements View.OnClickListener {
        private final Activity context;
        private final String url;

        PageClickListener(Activity context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // An ad without this URL makes the link do nothing.
            if (!TextUtils.isEmpty(url)) {
                context.startActivity(new Intent(context, X5WebViewActivity.class).putExtra("url", url));
            }
        }
    }

    public static class DetailClickListener extends PageClickListener {
        public DetailClickListener(AdItem ad, Activity context) {
            // The URL is read at construction, so ad.adNative and its link must not be null when
            // the listener is built.
            super(context, ad.adNative.link.appDetails);
        }
    }

    public static class PrivacyClickListener extends PageClickListener {
        public PrivacyClickListener(AdItem ad, Activity context) {
            // Same rule as DetailClickListener: adNative and its link must be present when the
            // listener is built.
            super(context, ad.adNative.link.privacyAgreement);
        }
    }

    /** Closes the shared dialog, then tells the callback which button was pressed. */
    private static class ButtonClickListener implements View.OnClickListener {
        private final DialogCallback callback;
        private final boolean confirm;

        ButtonClickListener(DialogCallback callback, boolean confirm) {
            this.callback = callback;
            this.confirm = confirm;
        }

        @Override
        public void onClick(View v) {
            // The dialog is closed before the callback runs, so a callback that shows a new dialog
            // and stores it in the shared field keeps it; in the other order, the new dialog would
            // be closed at once.
            dismissDialog();
            if (confirm) callback.onConfirm();
            else callback.onCancel();
        }
    }

    public static class CancelClickListener extends ButtonClickListener {
        public CancelClickListener(DialogCallback callback) {
            super(callback, false);
        }
    }

    public static class ConfirmClickListener extends ButtonClickListener {
        public ConfirmClickListener(DialogCallback callback) {
            super(callback, true);
        }
    }

    public static class DismissClickListener implements View.OnClickListener {
        private final Dialog dialog;

        public DismissClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // Closes only the dialog it was given and leaves the shared field untouched.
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
            // The dialog closes first, whatever happens next.
            dialog.dismiss();
            if (!PackageUtils.isInstalled(context, pkg)) {
                Toast.makeText(context, notInstalledMsg, Toast.LENGTH_SHORT).show();
                return;
            }
            // With a deeplink, the VIEW intent is limited to pkg so that no other app can take it;
            // without one, the launcher entry of pkg is used, which is null for an app with no
            // launcher activity.
            Intent intent = TextUtils.isEmpty(deeplink)
                    ? context.getPackageManager().getLaunchIntentForPackage(pkg)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).setPackage(pkg);
            // A null intent opens nothing and logs nothing.
            if (intent != null) {
                // NEW_TASK starts the other app in its own task rather than on top of the host's.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // The jump is logged only after startActivity returns, with the ad's fields from
                // AdLogger.toMap.
                AdLogQueue.log("ad_jump", AdLogger.toMap(ad));
            }
        }
    }
}
