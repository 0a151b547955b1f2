/*
 * Launches video content in one of two ways, chosen by the builder's videoMode flag. In video mode
 * launch starts VideoConetentActivity from the stored context and passes channel, user, content
 * type and an optional media id as extras. Otherwise it checks connectivity, fills an AdRequest
 * from the builder's fields and hands it to a new VideoContentAd. VideoBuilder collects the
 * settings and exposes them through static getters that launch reads. release drops both the
 * VideoContentAd and the builder.
 */
package ad.loader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yd.ydsdk.extra.VideoConetentActivity;

import ad.callback.FragmentAdAdapter;
import ad.nativead.VideoContentAd;
import app.ad.request.AdRequest;
import app.ad.error.AdError;
import app.util.DeviceInfo;
import app.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 视频内容sdk
 */
public class VideoLauncher {
    /**
     * Created only on the non-video path of launch.
     */
    private VideoContentAd adLoader;
    private VideoBuilder builder;


    public VideoLauncher(VideoBuilder builder) {
        this.builder = builder;
    }

    /**
     * Releases the content ad before clearing the reference; the builder reference is cleared as
     * well.
     */
    public void release() {
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
        if (builder != null) {
            builder = null;
        }
    }


    public void launch() {

        // contentType -1 is the builder's unset default; any failed check logs under "YdSDK" and
        // returns without notifying a callback.
        if (VideoBuilder.isVideoMode(builder)) {
            if (VideoBuilder.getContentType(builder) == -1 ||
                    TextUtils.isEmpty(VideoBuilder.getChannelId(builder)) ||
                    VideoBuilder.getContext(builder) == null) {
                Logger.log("YdSDK", "传递的参数不可为null");
                return;
            }

        } else {
            // The non-video path also needs a callback and a weak activity reference whose
            // activity has not been collected.
            if (VideoBuilder.getContentType(builder) == -1 ||
                    TextUtils.isEmpty(VideoBuilder.getChannelId(builder)) ||
                    VideoBuilder.getCallback(builder) == null ||
                    VideoBuilder.getActivityRef(builder) == null ||
                    VideoBuilder.getActivityRef(builder).get() == null) {
                Logger.log("YdSDK", "传递的参数不可为null");
                return;
            }
        }

        if (VideoBuilder.isVideoMode(builder)) {
            Context appContext = VideoBuilder.getContext(builder);
            Intent intent = new Intent(appContext, VideoConetentActivity.class);
            // Caller flags replace the default entirely; if they are null or empty, only
            // FLAG_ACTIVITY_NEW_TASK is added, which Android requires when starting an activity
            // from a non-Activity context.
            if (VideoBuilder.getIntentFlags(builder) != null && VideoBuilder.getIntentFlags(builder).length > 0) {
                for (int flag : VideoBuilder.getIntentFlags(builder)) {
                    intent.addFlags(flag);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("channelId", VideoBuilder.getChannelId(builder));
            intent.putExtra("vuid", VideoBuilder.getUserId(builder));
            intent.putExtra("contentType", VideoBuilder.getContentType(builder));
            // mediaId defaults to "", so the extra is added only after setMediaId is given a
            // non-empty value.
            if (!TextUtils.isEmpty(VideoBuilder.getMediaId(builder))) {
                intent.putExtra("mediaId", VideoBuilder.getMediaId(builder));
            }
            appContext.startActivity(intent);
        } else {
            try {
                // A network type of "0" reports an AdError of code 0 to the callback, and no
                // request is built.
                if ("0".equals(DeviceInfo.getNetworkType())) {
                    VideoBuilder.getCallback(builder).onAdError(new AdError(0, "无网络连接"));
                    return;
                }

                // Field mapping: channelId becomes the placement id, contentType the ad type,
                // mediaId the tag and userId the app id; fragmentManager is null unless it was
                // set.
                AdRequest adDisplay = new AdRequest(VideoBuilder.getActivityRef(builder));
                adDisplay.setPlacementId(VideoBuilder.getChannelId(builder));
                adDisplay.setFragmentManager(VideoBuilder.getFragmentManager(builder));
                adDisplay.setAdContent(VideoBuilder.getCallback(builder));
                adDisplay.setAdType(VideoBuilder.getContentType(builder));
                adDisplay.setTag(VideoBuilder.getMediaId(builder));
                adDisplay.setAppId(VideoBuilder.getUserId(builder));
                adLoader = new VideoContentAd(adDisplay);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static class VideoBuilder {
        /**
         * -1 marks the content type as unset, and launch rejects it on both paths.
         */
        private int contentType = -1;
        private String channelId;
        /**
         * userId and mediaId start as empty strings rather than null.
         */
        private String userId = "";
        private String mediaId = "";
        private FragmentAdAdapter callback;
        private Context context;
        private WeakReference<Context> activityRef;
        private boolean videoMode = false;
        private FragmentManager fragmentManager;
        private int[] intentFlags;

        /**
         * This constructor leaves activityRef null, so with videoMode false launch fails its
         * checks and returns.
         */
        public VideoBuilder(@NonNull Context context, boolean videoMode) {
            this.context = context;
            this.videoMode = videoMode;
        }

        /**
         * This constructor leaves videoMode false and context null, so launch always takes the
         * non-video path.
         */
        public VideoBuilder(@NonNull FragmentActivity context) {
            this.activityRef = new WeakReference<>(context);
        }

        /**
         * The static getters read the fields of the builder they are given; launch calls them on
         * its stored builder.
         */
        public static boolean isVideoMode(VideoBuilder builder) {
            return builder.videoMode;
        }

        public static int getContentType(VideoBuilder builder) {
            return builder.contentType;
        }

        public static String getChannelId(VideoBuilder builder) {
            return builder.channelId;
        }

        public static Context getContext(VideoBuilder builder) {
            return builder.context;
        }

        public static FragmentAdAdapter getCallback(VideoBuilder builder) {
            return builder.callback;
        }

        public static WeakReference getActivityRef(VideoBuilder builder) {
            return builder.activityRef;
        }

        public static int[] getIntentFlags(VideoBuilder builder) {
            return builder.intentFlags;
        }

        public static String getUserId(VideoBuilder builder) {
            return builder.userId;
        }

        public static String getMediaId(VideoBuilder builder) {
            return builder.mediaId;
        }

        public static FragmentManager getFragmentManager(VideoBuilder builder) {
            return builder.fragmentManager;
        }

        public VideoLauncher build() {
            return new VideoLauncher(this);
        }

        public int[] getIntentFlags() {
            return intentFlags;
        }

        public String getMediaId() {
            return mediaId;
        }

        public VideoBuilder setChannelId(@NonNull String channelId) {
            this.channelId = channelId; //渠道号
            return this;
        }

        public VideoBuilder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * Returns void, so it cannot be chained; the array is stored as passed, so later changes
         * to it affect the intent.
         */
        public void setIntentFlags(int[] intentFlags) {
            this.intentFlags = intentFlags;
        }

        public VideoBuilder setFragmentManager(@NonNull FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public VideoBuilder setCallback(@NonNull FragmentAdAdapter callback) {
            this.callback = callback;
            return this;
        }

        public VideoBuilder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public VideoBuilder setUserId(@NonNull String userId) {
            this.userId = userId;
            return this;
        }

    }
}
