/*
 * Listens for package-added broadcasts and passes the new package's name to
 * RewardVideoAds.launchInstalledApp.
 */
package lib.ad.sdk.internal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.rewardad.RewardVideoAds;

/**
 * Package added: if an ad download led to this install, RewardVideoAds reports it and opens the app.
 */
public class PackageChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            // The broadcast data is a package: URI, and its scheme-specific part is the bare
            // package name.
            RewardVideoAds.launchInstalledApp(context, intent.getData().getSchemeSpecificPart());
        }
    }
}
