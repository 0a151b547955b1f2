// Stand-in for the reward-video SDK's download service, not the real SDK: it fetches the ad's
// link URL into the app's files (downloads/<package>.apk) and calls the ad's download trackers.
package com.wannuosili.sdk.ad.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.rewardad.AdItem;
import lib.ad.sdk.internal.log.AdLogger;
import lib.ad.sdk.internal.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

public class DownloadService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final AdItem ad = intent == null ? null : (AdItem) intent.getSerializableExtra("ad");
        if (ad == null || ad.adNative == null || ad.adNative.link == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdItem.AdLink link = ad.adNative.link;
                AdItem.DownloadTrackers trackers = link.downloadTrackers;
                if (trackers != null) AdLogger.reportTrackers(trackers.startDownload, System.currentTimeMillis());
                try {
                    byte[] apk = FileUtils.http(link.url, null);
                    File dir = new File(getFilesDir(), "downloads");
                    dir.mkdirs();
                    FileOutputStream out = new FileOutputStream(new File(dir, link.packageName + ".apk"));
                    out.write(apk);
                    out.close();
                    if (trackers != null) AdLogger.reportTrackers(trackers.finishDownload, System.currentTimeMillis());
                } catch (Exception ignored) {
                }
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
