/*
 * Singleton behind AdSdk.getAdManager(). Reward videos go straight to
 * RewardVideoAds.requestRewardVideo. Native and splash go through requestBids, which logs the
 * slot, asks FileUtils.requestAd, parses the JSON answer into AdItems and reports through a
 * BidsCallback. loadNativeAd wraps every item in NativeAdImpl. loadSplashAd uses the first item
 * only and races the request against a main-thread timer, with a shared done flag that lets only
 * the first outcome through.
 */
package app.rewardad;

import android.os.Handler;
import android.os.Looper;

import ad.sdk.AdRequest;
import ad.sdk.AdRequestCallback;
import ad.sdk.NativeAd;
import ad.sdk.RewardVideoAd;
import ad.sdk.SplashAd;
import lib.ad.sdk.internal.log.AdLogQueue;
import lib.ad.sdk.internal.log.AdLogger;
import lib.ad.sdk.internal.util.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The AdRequestCallback behind AdSdk.getAdManager(). Reward videos go to RewardVideoAds; native
 * and splash ads are asked from the same ad service and use the same error codes (60001 no
 * request, 60007 request failed, 60008 no usable bid).
 */
public final class AdManagerHolder implements AdRequestCallback {
    private static final AdManagerHolder INSTANCE = new AdManagerHolder();

    public static AdManagerHolder getInstance() {
        return INSTANCE;
    }

    /**
     * requestBids calls one of the two methods per request. onBids never gets an empty list,
     * because an empty success is turned into 60008.
     */
    interface BidsCallback {
        void onError(int code, String message);

        void onBids(List<AdItem> items);
    }

    @Override
    public void loadRewardVideoAd(AdRequest request, RewardVideoAd.LoadListener listener) {
        RewardVideoAds.requestRewardVideo(request, listener);
    }

    @Override
    public void loadNativeAd(final AdRequest request, final NativeAd.LoadListener listener) {
        // The scene string only goes into the ad_slot log parameters.
        requestBids(request, "1", new BidsCallback() {
            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void onBids(List<AdItem> items) {
                List<NativeAd> ads = new ArrayList<>();
                for (AdItem item : items) ads.add(new NativeAdImpl(item));
                listener.onAdLoaded(ads);
            }
        });
    }

    /** Reports onTimeout when no answer came within timeout ms; a later answer is dropped. */
    @Override
    public void loadSplashAd(AdRequest request, final SplashAd.LoadListener listener, long timeout) {
        // A one-element array, so the timeout runnable and the callback can share and set the
        // flag.
        final boolean[] done = new boolean[1];
        // The handler is bound to the main looper, so onTimeout always runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable onTimeout = new Runnable() {
            @Override
            public void run() {
                if (!done[0]) {
                    done[0] = true;
                    listener.onTimeout();
                }
            }
        };
        // The timer is posted before the request, so even an answer that comes back at once can
        // cancel it with removeCallbacks.
        handler.postDelayed(onTimeout, timeout);
        requestBids(request, "2", new BidsCallback() {
            @Override
            public void onError(int code, String message) {
                if (done[0]) return;
                done[0] = true;
                // Removing the runnable stops a later onTimeout after the error has been reported.
                handler.removeCallbacks(onTimeout);
                listener.onError(code, message);
            }

            @Override
            public void onBids(List<AdItem> items) {
                if (done[0]) return;
                done[0] = true;
                handler.removeCallbacks(onTimeout);
                // Only the first item is used; the list is never empty here.
                listener.onAdLoaded(new SplashAdImpl(items.get(0)));
            }
        });
    }

    /** Every bid with a link and an asset becomes an item; none gives 60008. */
    private static void requestBids(final AdRequest request, String scene, final BidsCallback callback) {
        // A null request fails at once with 60001, with no log and no network request.
        if (request == null) {
            callback.onError(60001, "ad request is null");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("slot_id", request.getSlotId());
        params.put("scene", scene);
        AdLogQueue.log("ad_slot", params);
        FileUtils.requestAd(request.getSlotId(), new FileUtils.RequestCallback() {
            @Override
            public void onSuccess(String data) {
                // code starts at -1: answer text that fails to parse before code is read ends as
                // onError(-1, "").
                int code = -1;
                String msg = "";
                List<AdItem> items = new ArrayList<>();
                try {
                    JSONObject root = new JSONObject(data);
                    code = root.optInt("code");
                    msg = root.optString("msg");
                    JSONArray bid = root.optJSONArray("bid");
                    // Bids are read only when code is 0; any other code leaves items empty and is
                    // reported as is.
                    for (int i = 0; code == 0 && bid != null && i < bid.length(); i++) {
                        AdItem item = AdItem.parse(bid.optJSONObject(i), request.getSlotId());
                        // Bids without assets are dropped; those kept get the request's extra and
                        // placementTag.
                        if (RewardVideoAds.hasAssets(item)) {
                            item.extra = request.getExtra();
                            item.placementTag = request.getPlacementTag();
                            items.add(item);
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are printed and swallowed, and items read before the exception
                    // are kept. With code 0, a good first bid and a second bid that throws, onBids
                    // gets one item.
                    e.printStackTrace();
                }
                // With code 0 and a bid array that is missing, empty or fully dropped, the code
                // becomes 60008 "no fill".
                if (code == 0 && items.isEmpty()) {
                    code = 60008;
                    msg = "no fill";
                }
                if (code != 0) {
                    AdLogger.logError(request.getSlotId(), code, msg);
                    callback.onError(code, msg);
                    return;
                }
                // Each item is logged as ad_fill before the callback gets the list.
                for (AdItem item : items) AdLogQueue.log("ad_fill", AdLogger.toMap(item));
                callback.onBids(items);
            }

            @Override
            public void onError(int code, String message) {
                // Any transport failure becomes 60007; the callback gets the message unchanged,
                // and only the log adds the "request error: " prefix.
                AdLogger.logError(request.getSlotId(), 60007, "request error: " + message);
                callback.onError(60007, message);
            }
        });
    }
}
