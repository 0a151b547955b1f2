/*
 * Abstract base for video content ad adapters. initialize reads the slot id, close flag and config
 * ad type from the VideoContentAd in adRef. It also fetches the FragmentAdAdapter cached under
 * "_video_content" and takes the first extras entry. onContentReady then calls markReady only if
 * that content was found.
 */
package app.ad.view;

import android.app.Activity;
import android.content.Context;

import ad.callback.FragmentAdAdapter;
import ad.nativead.AdManager;
import ad.nativead.VideoContentAd;
import app.ad.error.AdError;
import ad.model.AdCandidate;
import ad.model.AdKeyValue;

import java.lang.ref.WeakReference;

/**
 * 视频内容广告适配器
 */
public abstract class VideoContentAdView extends AdAdapter {

    public AdKeyValue adInfo;
    /**
     * Stays -1 until initialize replaces it with the config's ad type.
     */
    public int contentIndex = -1;
    public FragmentAdAdapter videoContent;

    @Override
    public void initialize(Context context, AdManager adManager, AdCandidate adCandidate) {
        super.initialize(context, adManager, adCandidate);
        activityRef = new WeakReference<>((Activity) context);
        adCode = ((VideoContentAd) adRef.get()).slotId;
        ration = adCandidate;
        closeEnabled = ((VideoContentAd) adRef.get()).closeEnabled;
        videoContent = (FragmentAdAdapter) adManager.getCachedAd(adCode, "_video_content");
        // extras is read without a size check, so an empty list throws here, before contentIndex
        // is set.
        adInfo = ration.extras.get(0);
        contentIndex = ((VideoContentAd) adRef.get()).getConfig().getAdType();
    }

    /**
     * 视频内容加载失败
     */
    public abstract void onError(AdError error);

    /**
     * 广告就绪，展示广告
     */
    public void onContentReady() {
        // closeEnabled becomes true even when no content was cached and markReady is skipped.
        closeEnabled = true;
        // 开始进行广告展示了
        if (videoContent == null) {
            return;
        }
        markReady();
    }
}
