/*
 * One upload pass over AdLogQueue: it checks the network, drains all pending events and posts them
 * as one JSON array to the ad service's /log path.
 */
package lib.ad.sdk.internal.log;

import android.content.Context;

import lib.ad.sdk.internal.util.FileUtils;
import lib.ad.sdk.internal.util.NetworkUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends the pending log events to the ad service in one batch; without network, or when the
 * upload fails, they stay queued for the next task.
 */
public class AdLogTask implements Runnable {
    private final Context context;

    public AdLogTask(Context context) {
        // Only the application context is kept; it is also handed to AdLogQueue, so later log
        // calls can queue tasks on their own.
        this.context = context == null ? null : context.getApplicationContext();
        if (this.context != null) AdLogQueue.context = this.context;
    }

    @Override
    public void run() {
        // Returns before draining, so without a context or a network the events stay in the queue
        // untouched.
        if (context == null || !NetworkUtils.isNetworkAvailable(context)) return;
        List<JSONObject> events = AdLogQueue.drain();
        if (events.isEmpty()) return;
        try {
            FileUtils.http(FileUtils.getHost() + "/log", new JSONArray(events).toString());
        } catch (Exception e) {
            // Any failure, including a non-2xx reply from FileUtils.http, returns the whole batch
            // to the queue; a successful send removes it for good.
            AdLogQueue.putBack(events);
        }
    }
}
