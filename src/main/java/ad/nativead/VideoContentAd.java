/*
 * Requests a content-video fragment for the slot named by an AdRequest, starting as soon as the
 * object is constructed. The request's content listener is wrapped and registered, and a timeout
 * is armed. A task-config call then supplies an app ID and a place ID, which are packed into a
 * single candidate and dispatched under the "_video_content" tag. The wrapper sets the shared
 * loaded flag on error or when a fragment is ready, and the timeout task checks that flag before
 * reporting.
 */
package ad.nativead;

import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.ad.request.AdRequest;
import app.net.TaskConfigApi;
import app.ad.error.AdError;
import app.util.Logger;

import ad.callback.FragmentAdAdapter;
import ad.callback2.JsonCallback;
import ad.model.AdCandidate;
import ad.model.AdKeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 视频内容广告
 */
public class VideoContentAd extends AdManager {

    private AdRequest config;

    /**
     * The slot tag and context are read from config before requestVideoContent runs, because both
     * the request and the timeout task use them.
     */
    public VideoContentAd(AdRequest config) {
        super();
        slotId = config.getTag();
        this.config = config;
        contextRef = config.getContext();
        requestVideoContent();
    }

    /**
     * 注册视频内容广告回调
     */
    private void loadVideoContent(FragmentAdAdapter videoAdContentListener) {
        FragmentAdAdapter listener = new FragmentAdAdapter() {
            @Override
            public void onAdError(AdError error) {
                // Setting loaded on error and on fragment ready keeps the timeout task from
                // reporting a second failure. Countdown ticks leave the flag untouched.
                loaded = true;
                Logger.d("YdSDK-VideoCON", "onAdFailed: " + error);
                if (videoAdContentListener != null) {
                    videoAdContentListener.onAdError(error);
                }
            }

            @Override
            public void onFragmentReady(Fragment fragment) {
                loaded = true;
                if (videoAdContentListener != null) {
                    videoAdContentListener.onFragmentReady(fragment);
                }
            }

            @Override
            public void onAdCountdown(int second) {
                if (videoAdContentListener != null) {
                    videoAdContentListener.onAdCountdown(second);
                }
            }
        };
        putAd(slotId, "_video_content", listener);
    }

    private Handler timeoutHandler;
    private Runnable timeoutTask;

    private void cancelTimeout() {
        if (timeoutTask != null) {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacks(timeoutTask);
                timeoutHandler = null;
            }
            timeoutTask = null;
        }
    }

    private void resetTimeout() {
        cancelTimeout();
    }

    @Override
    public void release() {
        super.release();
        resetTimeout();
        // With config nulled, a config failure that arrives after release returns without any
        // callback.
        this.config = null;
    }

    public AdRequest getConfig() {
        return config;
    }

    /**
     * 请求视频内容
     */
    public void requestVideoContent() {
        loadVideoContent(config.getAdContent());
        // Any timeout from an earlier call is removed before a new one is posted. The delay is the
        // inherited timeoutMillis.
        resetTimeout();
        timeoutHandler = new Handler();
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // The timeout error goes to the content listener directly rather than through the
                // wrapper, so loaded stays false. Any adapter already created is still started.
                if (!loaded) {
                    if (config.getAdContent() != null) {
                        config.getAdContent().onAdError(new AdError(7423, "拉取视频广告时间超时"));
                    }
                    Logger.d("YdSDK-Video", "已经超时：" + 5 + "s");
                    if (currentAdapter != null) {
                        currentAdapter.start();
                    }
                } else {
                    cancelTimeout();
                }
            }
        };
        timeoutHandler.postDelayed(timeoutTask, timeoutMillis);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("channel", config.getPlacementId());
        // channel always carries the placement ID. vuid carries the app ID and is sent only when
        // that ID is non-empty.
        if (!TextUtils.isEmpty(config.getAppId())) {
            paramMap.put("vuid", config.getAppId());
        }
        TaskConfigApi.getInstance().requestConfig(paramMap, new JsonCallback() {
            @Override
            public void onFailed(String error) {
                loaded = true;
                if (config == null || config.getAdContent() == null) {
                    return;
                }
                config.getAdContent().onAdError(new AdError(error));
            }

            @Override
            public void onSuccess(JSONObject json) {
                // A null body, or a missing app_id or place_id, is routed through onFailed, which
                // sets loaded and notifies the content listener.
                if (json == null) {
                    onFailed("config response is error");
                    return;
                }
                String appId = json.optString("app_id");
                String placeId = json.optString("place_id");
                // optInt yields 0 when advertiser_id is absent or not numeric.
                int advertiserId = json.optInt("advertiser_id");
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placeId)) {
                    onFailed("config response is error");
                    return;
                }
                AdKeyValue value = new AdKeyValue(appId, placeId);
                // The single candidate has weight 100 and one key-value pair built from the two
                // returned IDs, so dispatchAd has exactly one choice.
                AdCandidate candidate = new AdCandidate();
                candidate.advertiserId = advertiserId;
                candidate.weight = 100.0;
                candidate.id = "快手_14";
                List<AdKeyValue> list = new ArrayList<>();
                list.add(value);
                candidate.extras = list;
                dispatchAd(candidate, "_video_content");
            }
        });
    }
}
