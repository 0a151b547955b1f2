/*
 * Builds string parameter maps for SDK events and hands them to AdLogQueue, and calls an ad's
 * tracker URLs on a background thread of its own. reportClick ties the click log entry and its
 * tracker calls to a single timestamp.
 */
package lib.ad.sdk.internal.log;

import app.rewardad.AdItem;
import lib.ad.sdk.internal.util.FileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK events (init, errors, clicks) as log entries, and tracker URLs the ad names.
 */
public final class AdLogger {
    /**
     * A single thread, so tracker GETs run one after another and apart from the log upload thread.
     */
    private static final ExecutorService TRACKERS = Executors.newSingleThreadExecutor();

    public static void logError(String slotId, int code, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", slotId);
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        AdLogQueue.log("ad_error", params);
    }

    public static void logInit(int success, long costMs, String error) {
        Map<String, String> params = new HashMap<>();
        // success is passed as an int and logged as its decimal string, like the cost in
        // milliseconds.
        params.put("success", String.valueOf(success));
        params.put("cost", String.valueOf(costMs));
        params.put("msg", error);
        AdLogQueue.log("sdk_init", params);
    }

    /**
     * All values are strings, with action converted from its number. The map is new on each call,
     * so callers may add keys, as reportClick does.
     */
    public static Map<String, String> toMap(AdItem ad) {
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", ad.slotId);
        params.put("uuid", ad.uuid);
        params.put("ad_system", ad.adSystem);
        params.put("action", String.valueOf(ad.action));
        params.put("placement_tag", ad.placementTag);
        params.put("extra", ad.extra);
        return params;
    }

    /** Calls the ad's click trackers and logs the click with its type. */
    public static void reportClick(AdItem ad, int type) {
        // One timestamp serves both the trackers and the log entry, so the two can be matched.
        long ts = System.currentTimeMillis();
        // Trackers are skipped when the ad has no native part or link, but the click is still
        // logged.
        if (ad.adNative != null && ad.adNative.link != null) reportTrackers(ad.adNative.link.clickTrackers, ts);
        Map<String, String> params = toMap(ad);
        params.put("click_type", String.valueOf(type));
        AdLogQueue.logWithTime("ad_click", params, ts);
    }

    /** GETs each tracker URL in the background, "__TS__" replaced by ts; failures are dropped. */
    public static void reportTrackers(List<String> urls, final long ts) {
        if (urls == null) return;
        // Each URL gets its own task on the tracker thread, so a failing one does not stop the
        // others.
        for (final String url : urls) {
            TRACKERS.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A tracker ending in ?t=__TS__ with ts 12345 becomes ?t=12345; the null
                        // body makes http send a GET.
                        FileUtils.http(url.replace("__TS__", String.valueOf(ts)), null);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    }
}
