/*
 * Keeps one callback map per ad format and sends each request to an adapter built by
 * AdAdapter.create. pickChannel draws a channel by weight, appends every candidate to
 * requestHistory and fills rolloverList with the candidates of other advertisers. dispatchAd,
 * dispatchNative and dispatchContent create the adapter for a candidate. When create returns null,
 * they take the next rollover candidate and recurse, and they end with a self-served ad built from
 * a fixed "s2s_" id. Subclasses must set contextRef before any dispatch, since every create call
 * reads contextRef.get(), and must store callbacks with putAd before getCachedAd reads them.
 */
package ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import ad.launch.AdViewBuilder;
import ad.model.AdCandidate;
import ad.model.AdInfo;
import ad.model.AdKeyValue;
import app.ad.error.AdError;
import app.util.Logger;
import ad.callback.AdListener;
import ad.callback.BannerAdListener;
import ad.callback.DrawVideoAdListener;
import ad.callback.FragmentAdAdapter;
import ad.callback.IconAdListener;
import ad.callback.InterstitialAdListener;
import ad.callback.NativeAdLoadListener;
import ad.callback.NativeAdViewListener;
import ad.callback.RewardAdListener;
import ad.callback.SplashAdListener;
import ad.callback.VideoAdListener;
import app.ad.view.AdAdapter;
import app.ad.view.NativeAdView;
import app.ad.view.NativeAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 广告处理基类：按后缀缓存广告回调，按权重选择渠道并创建对应的适配器，
 * 渠道不可用时依次回退到其他渠道或自投广告。
 */
public abstract class AdManager {
    /**
     * Each format map stays null until putAd first stores a callback for its suffix, and its keys
     * are slot ids ending in a format suffix.
     */
    private HashMap<String, BannerAdListener> bannerAds;
    private HashMap<String, RewardAdListener> spreadAds;
    private HashMap<String, SplashAdListener> screenAds;
    private HashMap<String, IconAdListener> iconAds;
    private HashMap<String, NativeAdLoadListener> nativeAds;
    private HashMap<String, VideoAdListener> videoAds;
    private HashMap<String, DrawVideoAdListener> drawVideoAds;
    /**
     * Holds the "_video_content" callbacks, the only map whose values are FragmentAdAdapter
     * instead of a listener type.
     */
    private HashMap<String, FragmentAdAdapter> videoContentAds;
    private HashMap<String, InterstitialAdListener> interstitialAds;
    /**
     * Each successful pickChannel appends its whole candidate list here, and release never clears
     * it, so resetRollover can rebuild the rollover list from it later.
     */
    public List<AdCandidate> requestHistory;
    /**
     * Candidates still to try after the picked channel fails; pollRollover takes them from the
     * front, one per call.
     */
    public List<AdCandidate> rolloverList;
    /**
     * A weak reference, so get() can return null once the context has been collected; that null
     * goes straight into AdAdapter.create.
     */
    public WeakReference<Context> contextRef;
    public String slotId;
    public String adSource;
    /**
     * Replaced on every create call, so it always refers to the adapter from the latest request,
     * or to null when that create returned null.
     */
    public AdAdapter currentAdapter;
    /**
     * Only subclasses set this pair; the interstitial manager posts its config request through
     * them and cancels it through them.
     */
    public Handler mainHandler;
    public Runnable pendingTask;
    public AdViewBuilder materialLoader;
    /**
     * The base default is 5 seconds, and the interstitial subclass raises it to 10 seconds in
     * load.
     */
    public int timeoutMillis = 5 * 1000;
    /**
     * Subclasses set this once an outcome is known (ready, error or view shown), and their timeout
     * reports an error only while it is still false.
     */
    public boolean loaded = false;
    public boolean closeEnabled;

    public AdManager() {

    }

    // 使用权重概率算法选择广告资源
    public synchronized AdCandidate pickChannel(List<AdCandidate> candidates) {
        // 计算总权重和
        Random random = new Random();
        // Picks a candidate with probability proportional to weight. With weights 1 and 3 the total
        // is 4: a random value of 2.5 passes the cumulative 1 and stops at 4, so the second wins
        // three times in four. With non-negative weights a hit always happens, because the running
        // sum adds the same values in the same order and ends equal to totalWeight. That total
        // exceeds the random value, or, when all weights are 0, both are 0 and the first candidate
        // wins.
        double totalWeight = 0;
        double randomWeight;
        double currentWeight = 0;
        AdCandidate candidate = new AdCandidate();
        boolean hitFlag = false;

        for (AdCandidate ad : candidates) {
            totalWeight += ad.weight;
        }

        // 生成随机数并选择广告资源
        randomWeight = random.nextDouble() * totalWeight;

        for (AdCandidate ad : candidates) {
            candidate = ad;
            currentWeight += ad.weight;
            // Because the test is >=, a random value that lands exactly on a boundary goes to the
            // earlier candidate. With weights 2 and 2 and a random value of 2, the first candidate
            // wins.
            if (currentWeight >= randomWeight) {
                hitFlag = true;
                break;
            }
        }

        // 未命中时以最后遍历到的候选的首个扩展项构造自投渠道
        if (!hitFlag) {
            // Reached only when no cumulative sum met the random value, for example with negative
            // or NaN weights. It reads the first extra of the last candidate, so that list must be
            // non-empty. History and rollover stay untouched on this path.
            AdCandidate fallback = new AdCandidate();
            fallback.title = "s2s";
            fallback.type = 1;
            // For example, a level of 5 on the last candidate's first extra gives the id "s2s_5".
            fallback.id = "s2s_" + candidate.extras.get(0).level;
            List<AdKeyValue> extras = new ArrayList();
            AdKeyValue keyValue = new AdKeyValue();
            keyValue.level = candidate.extras.get(0).level;
            extras.add(keyValue);
            fallback.extras = extras;
            return fallback;
        }

        if (requestHistory == null) {
            requestHistory = new ArrayList();
        }
        // Candidates are appended, not replaced, so picking twice from the same list leaves each
        // candidate in the history twice.
        requestHistory.addAll(candidates);

        if (rolloverList == null) {
            rolloverList = new ArrayList();
        }
        // Cleared on every pick, so the rollover list only ever holds alternatives to the most
        // recent choice.
        rolloverList.clear();

        // 记录回退列表
        for (AdCandidate ad : candidates) {
            // Compares the advertiser id. Every candidate with the chosen one's advertiser id,
            // itself included, is left out, and the rest keep their list order.
            if (candidate.advertiserId != ad.advertiserId) {
                rolloverList.add(ad);
            }
        }

        return candidate;
    }


    // 加载原生广告项
    public void loadNative(NativeAdLoadListener callback) {
        AdCandidate candidate = new AdCandidate();
        // Uses the same fixed id that requestAd maps from "_native", so the self-served native
        // path builds the same kind of adapter.
        candidate.id = "s2s_3";
        currentAdapter = AdAdapter.create(this.contextRef.get(), this, candidate);

        // The callback is handed over only when the adapter is a NativeAdapter. Any other adapter
        // type is created but neither loaded nor told about the callback.
        if (currentAdapter != null && currentAdapter instanceof NativeAdapter) {
            ((NativeAdapter) currentAdapter).onLoaded(callback);
        }
    }

    // 加载内容原生
    public void loadContentAd(NativeAdViewListener callback, List<AdInfo> ads) {
        AdCandidate candidate = new AdCandidate();
        // Passes the caller's ad list on to create. dispatchContent's last fallback passes null
        // here.
        candidate.id = "s2s_10";
        currentAdapter = AdAdapter.create(this.contextRef.get(), this, candidate, ads);

        if (currentAdapter != null && currentAdapter instanceof NativeAdView) {
            ((NativeAdView) currentAdapter).onLoaded(callback);
        }
    }

    /**
     * Clears every callback map and the rollover list, then stops and drops the adapter.
     * requestHistory is kept, so resetRollover still works after release. Any exception is only
     * printed.
     */
    public void release() {
        try {
            if (bannerAds != null) {
                bannerAds.clear();
            }


            if (spreadAds != null) {
                spreadAds.clear();
            }


            if (screenAds != null) {
                screenAds.clear();
            }

            if (iconAds != null) {
                iconAds.clear();
            }

            if (nativeAds != null) {
                nativeAds.clear();
            }


            if (interstitialAds != null) {
                interstitialAds.clear();
            }

            if (videoAds != null) {
                videoAds.clear();
            }

            if (drawVideoAds != null) {
                drawVideoAds.clear();
            }

            if (videoContentAds != null) {
                videoContentAds.clear();
            }

            if (rolloverList != null) {
                rolloverList.clear();
            }

            if (currentAdapter != null) {
                // The adapter is stopped before the field is nulled. After that, isReady,
                // onKeyDown and onPause in subclasses see no adapter and do nothing.
                currentAdapter.stop();
                currentAdapter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 加载自投放广告
    public void requestSelfAd(String suffix) {
        // Passes no ad list, so the self-served adapter is created from the fixed id alone.
        this.requestAd(suffix, null);
    }

    // 请求广告
    public void requestAd(String suffix, List<AdInfo> ads) {
        // An unknown suffix leaves candidate.id unset.
        AdCandidate candidate = new AdCandidate();
        // A null suffix makes this string switch throw NullPointerException before any adapter is
        // created.
        switch (suffix) {
            case "_native":
                candidate.id = "s2s_3";
                break;
            case "_draw_video":
                candidate.id = "s2s_12";
                break;
            case "_video":
                candidate.id = "s2s_5";
                break;
            case "_banner":
                candidate.id = "s2s_1";
                break;
            case "_spread":
                candidate.id = "s2s_7";
                break;
            case "_screen":
                candidate.id = "s2s_99";
                break;
            case "_interstitial":
                candidate.id = "s2s_2";
                break;
            case "_icon":
                candidate.id = "s2s_8";
                break;
        }

        // The adapter is created even when the id was left unset, and load runs only if create
        // returned an object.
        currentAdapter = AdAdapter.create(this.contextRef.get(), this, candidate, ads);

        if (currentAdapter != null) {
            currentAdapter.load();
        }
    }

    public Object getCachedAd(String slotId, String suffix) {
        // The suffix is appended only when it is non-empty and the slot id ends in none of the
        // known suffixes. For example, "home" with "_banner" becomes "home_banner", while
        // "home_banner" stays as it is. putAd builds keys the same way, so an entry it stores is
        // found here.
        if (!TextUtils.isEmpty(suffix) && !slotId.endsWith("_banner") && !slotId.endsWith("_spread") && !slotId.endsWith("_screen") && !slotId.endsWith("_native") && !slotId.endsWith("_content") && !slotId.endsWith("_interstitial") && !slotId.endsWith("_video") && !slotId.endsWith("_draw_video") && !slotId.endsWith("_icon") && !slotId.endsWith("_video_content")) {
            slotId = slotId + suffix;
        }

        // The suffix is compared again without the empty check above, so a null suffix throws
        // here. A format whose map was never filled by putAd is still null at this point.
        if (suffix.equals("_banner")) {
            return bannerAds.get(slotId);
        } else if (suffix.equals("_spread")) {
            return spreadAds.get(slotId);
        } else if (suffix.equals("_screen")) {
            return screenAds.get(slotId);
        } else if (suffix.equals("_icon")) {
            return iconAds.get(slotId);
        } else if (suffix.equals("_native")) {
            return nativeAds.get(slotId);
        } else if (suffix.equals("_interstitial")) {
            return interstitialAds.get(slotId);
        } else if (suffix.equals("_video")) {
            return videoAds.get(slotId);
        } else if (suffix.equals("_draw_video")) {
            return drawVideoAds.get(slotId);
        } else if (suffix.equals("_video_content")) {
            return videoContentAds.get(slotId);
        } else {
            Logger.warn("error suffix");
            return null;
        }
    }

    /**
     * Removes and returns the head of the rollover list, or null when the list is missing or
     * empty. It is synchronized like pickChannel and resetRollover, which rewrite the same list.
     */
    public synchronized AdCandidate pollRollover() {
        if (rolloverList != null && rolloverList.size() != 0) {

            for (AdCandidate candidate : rolloverList) {
                Logger.debug("YdSDK-Manager", "getRollover，rollverList item: " + (candidate != null ? candidate.id : ""));
            }

            AdCandidate candidate = null;
            Iterator iterator = rolloverList.iterator();

            if (iterator.hasNext()) {
                candidate = (AdCandidate) iterator.next();
                // remove(Object) deletes the first equal element, which is the head just read, so
                // the rest keep their order.
                rolloverList.remove(candidate);
            }

            return candidate;
        } else {
            return null;
        }
    }

    /**
     * Runs the fallback chain for a cached-callback format. The callback is looked up first, so a
     * null candidate can be reported to the caller as an error.
     */
    public void dispatchAd(AdCandidate candidate, String suffix) {
        try {
            // The cast expects every stored callback for this suffix to be an AdListener. The
            // result is null when no callback was registered under the key.
            AdListener callback = (AdListener) getCachedAd(slotId, suffix);

            if (candidate == null) {
                if (callback != null) {
                    callback.onAdError(new AdError("未能获取到渠道"));
                }

                return;
            }

            currentAdapter = AdAdapter.create(this.contextRef.get(), this, candidate);

            if (currentAdapter != null) {
                Logger.debug("YdSDK", "执行广告请求对象的handle方法: 【" + currentAdapter.toString() + "】");
                currentAdapter.load();
            } else {
                Logger.debug("YdSDK", "没有找到广告请求对象");
                // Each retry removes one entry from the rollover list, so recursion ends after at
                // most as many calls as the list holds, and then falls back to the self-served ad.
                candidate = pollRollover();

                if (candidate != null) {
                    Logger.debug("YdSDK", "请求其他广告对象: " + candidate);
                    dispatchAd(candidate, suffix);
                } else {
                    Logger.debug("YdSDK", "没有其他渠道，则请求自投广告");
                    requestSelfAd(suffix);
                }
            }
        } catch (Throwable throwable) {
            Logger.error("YdSDK", "发生异常：" + throwable.toString());
        }
    }

    // 分发NativeAd
    public void dispatchNative(AdCandidate candidate, NativeAdLoadListener callback) {
        try {
            if (candidate == null) {
                if (callback != null) {
                    callback.onAdError(new AdError("未能获取到渠道"));
                }

                return;
            }

            currentAdapter = AdAdapter.create(this.contextRef.get(), this, candidate);

            if (currentAdapter != null) {
                if (currentAdapter instanceof NativeAdapter) {
                    ((NativeAdapter) currentAdapter).onLoaded(callback);
                } else {
                    currentAdapter.load();
                }
            } else {
                candidate = pollRollover();

                if (candidate != null) {
                    dispatchNative(candidate, callback);
                } else {
                    // With no channel left, the self-served native ad is built from the fixed id
                    // in loadNative and gets the same callback.
                    loadNative(callback);
                }
            }
        } catch (Throwable throwable) {
            Logger.exception("Caught an exception in adapter: " + throwable.toString());
        }
    }

    // 分发内容原生
    public void dispatchContent(AdCandidate candidate, NativeAdViewListener callback) {
        try {
            if (candidate == null) {
                if (callback != null) {
                    callback.onAdError(new AdError("未能获取到渠道"));
                }

                return;
            }

            currentAdapter = AdAdapter.create(this.contextRef.get(), this, candidate);

            if (currentAdapter != null) {
                if (currentAdapter instanceof NativeAdView) {
                    ((NativeAdView) currentAdapter).onLoaded(callback);
                } else {
                    currentAdapter.load();
                }
            } else {
                candidate = pollRollover();

                if (candidate != null) {
                    dispatchContent(candidate, callback);
                } else {
                    loadContentAd(callback, null);
                }
            }
        } catch (Throwable throwable) {
            Logger.exception("Caught an exception in adapter: " + throwable.toString());
        }
    }

    /**
     * Refills only when the list already exists, that is after at least one successful
     * pickChannel. The refill includes the chosen candidate and any duplicates that earlier picks
     * added to the history.
     */
    public synchronized void resetRollover() {

        if (rolloverList != null) {
            rolloverList.clear();
            if (requestHistory != null) {
                rolloverList.addAll(requestHistory);
            }
        }

    }

    public void onResume() {
        if (currentAdapter != null) {
            currentAdapter.onPause();
        }
    }

    /**
     * Keys are built as in getCachedAd. A second put under the same key replaces the earlier
     * callback. Each callback is cast to its format's listener type, so a callback of the wrong
     * type throws ClassCastException. An unknown suffix only logs a warning and stores nothing.
     */
    public void putAd(String slotId, String suffix, Object callback) {
        if (!TextUtils.isEmpty(suffix) && !slotId.endsWith("_banner") && !slotId.endsWith("_spread") && !slotId.endsWith("_screen") && !slotId.endsWith("_native") && !slotId.endsWith("_content") && !slotId.endsWith("_interstitial") && !slotId.endsWith("_video") && !slotId.endsWith("_draw_video") && !slotId.endsWith("_icon") && !slotId.endsWith("_video_content")) {
            slotId = slotId + suffix;
        }

        if (suffix.equals("_banner")) {
            if (bannerAds == null) {
                bannerAds = new HashMap();
            }

            bannerAds.put(slotId, (BannerAdListener) callback);
        } else if (suffix.equals("_spread")) {
            if (spreadAds == null) {
                spreadAds = new HashMap();
            }

            spreadAds.put(slotId, (RewardAdListener) callback);
        } else if (suffix.equals("_screen")) {
            if (screenAds == null) {
                screenAds = new HashMap();
            }

            screenAds.put(slotId, (SplashAdListener) callback);
        } else if (suffix.equals("_icon")) {
            if (iconAds == null) {
                iconAds = new HashMap();
            }

            iconAds.put(slotId, (IconAdListener) callback);
        } else if (suffix.equals("_native")) {
            if (nativeAds == null) {
                nativeAds = new HashMap();
            }

            nativeAds.put(slotId, (NativeAdLoadListener) callback);
        } else if (suffix.equals("_interstitial")) {
            if (interstitialAds == null) {
                interstitialAds = new HashMap();
            }

            interstitialAds.put(slotId, (InterstitialAdListener) callback);
        } else if (suffix.equals("_video")) {
            if (videoAds == null) {
                videoAds = new HashMap();
            }

            videoAds.put(slotId, (VideoAdListener) callback);
        } else if (suffix.equals("_draw_video")) {
            if (drawVideoAds == null) {
                drawVideoAds = new HashMap();
            }

            drawVideoAds.put(slotId, (DrawVideoAdListener) callback);
        } else if (suffix.equals("_video_content")) {
            if (videoContentAds == null) {
                videoContentAds = new HashMap();
            }

            videoContentAds.put(slotId, (FragmentAdAdapter) callback);
        } else {
            Logger.warn("error suffix");
        }
    }
}
