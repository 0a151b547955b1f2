/*
 * Shows one video ad in a full-width view, with an info bar during playback and a finish panel
 * afterwards. The constructor inflates the layout, hides the media controller and, when given an
 * ad, wires the player listeners and fills both panels. Playback starts on the first window
 * visibility change. From then on, preparation, completion and errors switch the panels, send
 * tracking reports and call the DrawVideoListener. Taps on the video toggle pause, while taps on
 * the info bar or either action button report a click and route to the ad's target.
 */
package app.drawvideo.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.jaldavik.system.R;

import app.ad.error.AdError;
import ad.common.ImageLoader;
import ad.launch.JumpRouter;
import ad.launch.TrackingReporter;
import ad.model.AdInfo;

public class DrawVideoView extends FrameLayout implements OnClickListener {
    /**
     * While true, the next window visibility change starts playback and reports onAdShow.
     */
    public boolean firstShow = true;
    /**
     * Makes the play-start report go out only once per view, even if the player prepares again.
     */
    private boolean startReported;
    private Context context;
    private DrawVideoListener listener;
    private AdInfo adInfo;
    private VideoView videoView;
    private String adId;
    private RelativeLayout adInfoLayout, finishLayout;

    public DrawVideoView(Activity context, String adId, AdInfo adInfo, DrawVideoListener listener) {
        super(context);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.view_draw_video, this);
        this.context = context;
        this.adInfo = adInfo;
        this.adId = adId;
        this.listener = listener;
        videoView = findViewById(R.id.vv_draw_video);
        // A controller is still attached but hidden, so no playback controls appear over the ad.
        MediaController mediaController = new MediaController(this.context);
        mediaController.setVisibility(GONE);
        videoView.setMediaController(mediaController);
        adInfoLayout = findViewById(R.id.rl_draw_video_adinfo);
        finishLayout = findViewById(R.id.rl_draw_video_finish);
        // With a null ad the view stays empty: no video path, player listeners or texts are set.
        if (adInfo != null) {
            setVideoView(adInfo);
            setView(adInfo);
        }

    }

    private void setVideoView(final AdInfo adInfo) {
        // Without a video URL no source is set, and none of the player listeners below are
        // installed.
        if (videoView == null || TextUtils.isEmpty(adInfo.videoUrl))
            return;
        videoView.setVideoPath(adInfo.videoUrl);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starting and the panel changes are posted to the main looper; the isPlaying
                // check avoids calling start again on a video that onWindowVisibilityChanged
                // already started.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!videoView.isPlaying()) {
                            videoView.start();
                        }
                        adInfoLayout.setVisibility(VISIBLE);
                        finishLayout.setVisibility(GONE);
                    }
                });
                if (!startReported) {
                    startReported = true;
                    // The play-start report carries the duration in milliseconds as known once
                    // preparation finishes.
                    TrackingReporter.getInstance().reportPlayStartUrls(adInfo, videoView.getDuration());
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On completion the finish panel replaces the info bar, the host hears onComplete,
                // and then the play-end report is sent with the duration.
                finishLayout.setVisibility(VISIBLE);
                adInfoLayout.setVisibility(GONE);
                if (listener != null)
                    listener.onComplete();
                TrackingReporter.getInstance().reportPlayEndUrls(adInfo, videoView.getDuration());
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Player errors reach the host with what as the code and extra as the message
                // text, e.g. what 1 and extra 5 give "(1) 5".
                if (listener != null)
                    listener.onError(new AdError(what, String.valueOf(extra)));
                // Returning true tells VideoView the error is handled, so it shows no error dialog
                // of its own.
                return true;
            }
        });
        // Tapping the video itself only toggles pause and play and is not counted as an ad click.
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // Only the info bar and the two action buttons count as ad clicks; setView registers this
        // view as their click listener.
        if (v.getId() == R.id.rl_draw_video_adinfo || v.getId() == R.id.bt_draw_video_finish
                || v.getId() == R.id.bt_draw_video_adinfo) {
            if (listener != null) {
                // The host gets the click URL, or an empty string when none is set, before the
                // click report is sent and the ad is routed under adId.
                listener.onAdClick(TextUtils.isEmpty(adInfo.clickUrl) ? "" : adInfo.clickUrl);
            }
            TrackingReporter.getInstance().reportClickUrls(adInfo);
            JumpRouter.getInstance().route(context, adInfo, adId);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window stops playback and hides the finish panel.
        videoView.stopPlayback();
        finishLayout.setVisibility(GONE);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Runs once per view on the first visibility change, whatever the new visibility is, since
        // the value is not checked.
        if (firstShow) {
            videoView.start();
            firstShow = false;
            if (listener != null)
                listener.onAdShow();
        }
    }

    public void setView(AdInfo adInfo) {
        ImageView logoImg = findViewById(R.id.iv_draw_video_adinfo_logo);
        TextView titleTv = findViewById(R.id.tv_draw_video_adinfo_title), desTv = findViewById(R.id.tv_draw_video_adinfo_des);
        Button actionBtn = findViewById(R.id.bt_draw_video_adinfo);
        ImageView finishlogoImg = findViewById(R.id.iv_draw_video_finish_logo);
        TextView finishtitleTv = findViewById(R.id.tv_draw_video_finish_title), desfinishTv = findViewById(R.id.tv_draw_video_finish_desc);
        Button finishactionBtn = findViewById(R.id.bt_draw_video_finish);
        final String url;
        // The logo uses logoIcon, falls back to imgUrl, and is hidden in both panels when neither
        // is set.
        if (!TextUtils.isEmpty(adInfo.logoIcon))
            url = adInfo.logoIcon;
        else if (!TextUtils.isEmpty(adInfo.imgUrl))
            url = adInfo.imgUrl;
        else url = null;
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadInto(url, logoImg);
            logoImg.setVisibility(VISIBLE);
            ImageLoader.getInstance().loadInto(url, finishlogoImg);
            finishlogoImg.setVisibility(VISIBLE);
        } else {
            logoImg.setVisibility(GONE);
            finishlogoImg.setVisibility(GONE);
        }
        // Both panels get the same title, description and button text, so the finish panel repeats
        // the ad once playback ends.
        titleTv.setText(adInfo.title);
        finishtitleTv.setText(adInfo.title);
        desTv.setText(adInfo.description);
        desfinishTv.setText(adInfo.description);
        String actionStr = adInfo.buttonText;
        // A missing button text falls back to a fixed label.
        if (TextUtils.isEmpty(actionStr)) {
            actionStr = "查看详情";
        }
        actionBtn.setText(actionStr);
        actionBtn.setOnClickListener(this);
        finishactionBtn.setText(actionStr);
        finishactionBtn.setOnClickListener(this);
        // The info bar itself is clickable as well, so a tap anywhere on it opens the ad.
        adInfoLayout.setOnClickListener(this);
    }

}
