/*
 * Maps the download-flow event codes of a server-delivered ad to the AdInfo list of tracking URLs
 * to fire. It also opens an ad's detail page in the in-app H5 activity, and one shared instance
 * serves all callers.
 */
package ad.launch;

import android.content.Context;

import com.yd.common.h5.YdH5Activity;

import ad.common.Constants;
import ad.model.AdInfo;

/**
 * Download-flow events of the server's own ads: download start (4), download done (5) and
 * install (6) fire the matching tracking URLs; openDetail shows the ad's detail page.
 */
public class AdEventTracker {
    private static final AdEventTracker INSTANCE = new AdEventTracker();

    public static AdEventTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, AdInfo adInfo, int code) {
        // A null ad is ignored. A code other than the three constants fires nothing, and context
        // is never read here.
        if (adInfo == null) return;
        if (code == Constants.eventCodeFour) {
            TrackingReporter.getInstance().fireUrlsWithDeepType(adInfo.downloadStartNoticeUrls, code);
        } else if (code == Constants.eventCodeFive) {
            TrackingReporter.getInstance().fireUrlsWithDeepType(adInfo.downloadNoticeUrls, code);
        } else if (code == Constants.eventCodeSix) {
            TrackingReporter.getInstance().fireUrlsWithDeepType(adInfo.installNoticeUrls, code);
        }
    }

    public void openDetail(Context context, AdInfo adInfo, String url) {
        // adInfo is not consulted; url alone decides the page that opens.
        YdH5Activity.launch(context, url);
    }
}
