/*
 * Plays the rewarded video ad held by VideoAdManager in a full-screen activity, sends tracking
 * reports through TrackingReporter, and tells the manager when the ad is shown, completes, fails
 * or is closed. onCreate sets up the window, binds the views, and then either starts the video or
 * reports an error and finishes two seconds later. After the player is prepared, a one-second
 * Handler loop updates the remaining-seconds countdown and may reveal the skip control. The
 * completion listener sets the shared completed flag, shows the finish panel and opens the landing
 * page. The back key is swallowed, so the activity finishes only from a close click or the delayed
 * finish.
 */
package com.yd.s2s.sdk.ad.video.reward;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.yd.common.h5.YdH5Activity;
import cn.jaldavik.system.R;

import ad.common.ImageLoader;
import ad.launch.TrackingReporter;
import ad.model.AdInfo;
import app.drawvideo.loader.VideoAdManager;

public class S2SRewardVideoActivity extends Activity implements View.OnClickListener {

    private ImageView closeImageView;
    private VideoView videoView;
    private TextView skipTextView;

    private TextView countdownTextView;
    private RelativeLayout adInfoContainer;
    private RelativeLayout finishContainer;

    /**
     * Set in startVideo from the manager and read by the listeners, the countdown loop and
     * onClick, so it is null until startVideo runs.
     */
    private AdInfo adInfo;

    /**
     * Runs only the countdown loop, so stopCountdown can clear every pending callback on it
     * without affecting anything else.
     */
    private Handler handler = new Handler();
    /**
     * Set true only by the completion listener; afterwards a later onPrepared call returns early
     * and the countdown loop no longer reveals the skip control.
     */
    private boolean completed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been set.
        setupWindow();
        hideSystemUi();
        setContentView(R.layout.s2s_activity_reward_video);

        bindViews();
        initPlayer();
    }

    private void setupWindow() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void hideSystemUi() {
        // 隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower
            // api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            // IMMERSIVE_STICKY lets a swipe show the bars briefly, after which they hide again by
            // themselves.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void bindViews() {
        videoView = findViewById(R.id.s2s_activity_reward_video_videoview);
        closeImageView = findViewById(R.id.s2s_activity_reward_video_close_imageview);
        skipTextView = findViewById(R.id.s2s_activity_reward_video_skip_textview);

        countdownTextView = findViewById(R.id.s2s_activity_reward_video_duration_countdown_textview);

        adInfoContainer = findViewById(R.id.s2s_activity_reward_video_adinfo_container_relativelayout);
        finishContainer = findViewById(R.id.s2s_activity_reward_video_finish_container_relativelayout);

        skipTextView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        adInfoContainer.setOnClickListener(this);
    }

    private void initPlayer() {

        // With no video ready, the manager gets error code 0 and the activity closes after the
        // two-second delay in finishDelayed.
        if (VideoAdManager.getInstance().hasVideo()) {
            startVideo();
        } else {
            // 没有视频需要播放，直接退出视频Activity
            VideoAdManager.getInstance().notifyError(0, "视频还没有准备好");
            finishDelayed();
        }
    }

    /**
     * The impression report and notifyShow come before the adInfo null check, so both fire even
     * when the method returns early at the check.
     */
    private void startVideo() {
        // log
        TrackingReporter.getInstance().reportImpressUrls(VideoAdManager.getInstance().getAdInfo());
        VideoAdManager.getInstance().notifyShow();

        // Hiding the controller gives the user no seek bar or pause control over the video.
        MediaController mc = new MediaController(this);
        // 不显示播放控制条
        mc.setVisibility(View.GONE);
        videoView.setMediaController(mc);

        adInfoContainer.setVisibility(View.GONE);
        finishContainer.setVisibility(View.GONE);

        adInfo = VideoAdManager.getInstance().getAdInfo();
        if (videoView == null || adInfo == null) {
            return;
        }
        // With an empty videoUrl no listeners are attached, so nothing plays and no countdown
        // starts, but the panel texts below are still filled in.
        if (!TextUtils.isEmpty(adInfo.videoUrl)) {
            videoView.setVideoPath(adInfo.videoUrl);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (completed) {
                        return;
                    }

                    // Shows the whole length first, for example 15500 ms as "15", before the loop
                    // takes over.
                    updateCountdown(mp.getDuration());

                    play();

                    // play() only posts the first countdown tick, so the countdown hidden here
                    // becomes visible again when that tick runs updateCountdown.
                    countdownTextView.setVisibility(View.GONE);
                    closeImageView.setVisibility(View.GONE);
                    skipTextView.setVisibility(View.GONE);
                    adInfoContainer.setVisibility(View.VISIBLE);
                    finishContainer.setVisibility(View.GONE);

                    TrackingReporter.getInstance().reportPlayStartUrls(adInfo, videoView.getDuration());
                }
            });

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the close control and finish panel replace the in-play ad info
                    // panel and the skip control.
                    closeImageView.setVisibility(View.VISIBLE);
                    skipTextView.setVisibility(View.GONE);
                    finishContainer.setVisibility(View.VISIBLE);
                    adInfoContainer.setVisibility(View.GONE);

                    completed = true;

                    VideoAdManager.getInstance().notifyComplete();
                    TrackingReporter.getInstance().reportPlayEndUrls(adInfo, videoView.getDuration());
                    // A landing page counts as a click: the click URLs are reported and the page
                    // opens automatically.
                    if (adInfo != null && !TextUtils.isEmpty(adInfo.landingPageUrl)) {
                        TrackingReporter.getInstance().reportClickUrls(adInfo);
                        // 视频播放完成后，自动打开落地页
                        YdH5Activity.launch(S2SRewardVideoActivity.this, adInfo.landingPageUrl);
                    }
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The error code goes to the manager as-is, and the extra code is only
                    // appended to the message text.
                    VideoAdManager.getInstance().notifyError(what, "视频播放失败(" + extra + ")");

                    // The back key is blocked, so the close control is the user's only way out
                    // after an error.
                    closeImageView.setVisibility(View.VISIBLE);

                    // Handled here, so VideoView does not go on to the completion listener.
                    return true;
                }
            });
        }

        ImageView adInfoLogoImageView = findViewById(R.id.s2s_activity_reward_video_adinfo_logo_imageview);
        TextView adInfoTitleTextView = findViewById(R.id.s2s_activity_reward_video_adinfo_title_textview);
        TextView adInfoDescTextView = findViewById(R.id.s2s_activity_reward_video_adinfo_desc_textview);
        TextView adInfoBtnTextView = findViewById(R.id.s2s_activity_reward_video_adinfo_button);

        ImageView finishLogoImageView = findViewById(R.id.s2s_activity_reward_video_finish_logo_imageview);
        TextView finishTitleTextView = findViewById(R.id.s2s_activity_reward_video_finish_title_textview);
        TextView finishDescTextView = findViewById(R.id.s2s_activity_reward_video_finish_desc_textview);
        TextView finishBtnTextView = findViewById(R.id.s2s_activity_reward_video_finish_button);
        ImageView finishCloseImageView = findViewById(R.id.s2s_activity_reward_video_finish_close_imageview);

        // The logo prefers logoIcon, then imgUrl; when both are empty, both logo views are hidden.
        String imgPath = null;
        if(!TextUtils.isEmpty(adInfo.logoIcon)) {
            imgPath = adInfo.logoIcon;
        }else if(!TextUtils.isEmpty(adInfo.imgUrl)) {
            imgPath = adInfo.imgUrl;
        }
        if (!TextUtils.isEmpty(imgPath)) {
            ImageLoader.getInstance().loadInto(imgPath, adInfoLogoImageView);
            adInfoLogoImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadInto(imgPath, finishLogoImageView);
            finishLogoImageView.setVisibility(View.VISIBLE);
        }else {
            adInfoLogoImageView.setVisibility(View.GONE);
            finishLogoImageView.setVisibility(View.GONE);
        }
        adInfoTitleTextView.setText(adInfo.title);
        finishTitleTextView.setText(adInfo.title);
        adInfoDescTextView.setText(adInfo.description);
        finishDescTextView.setText(adInfo.description);

        // An empty buttonText falls back to a default label for both buttons.
        String btnText = adInfo.buttonText;
        if(TextUtils.isEmpty(btnText)) {
            btnText = "查看详情";
        }

        adInfoBtnTextView.setText(btnText);
        finishBtnTextView.setText(btnText);
        // These two views are looked up here rather than in bindViews, so their click listeners
        // are attached here.
        finishBtnTextView.setOnClickListener(this);
        finishCloseImageView.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player, and stopCountdown removes pending ticks so the loop does not touch
        // views after destroy.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.suspend();
        }
        stopCountdown();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.s2s_activity_reward_video_close_imageview ||
                v.getId() == R.id.s2s_activity_reward_video_finish_close_imageview) {
            // Both close controls report the close with the video duration and then notify the
            // manager before finishing.
            TrackingReporter.getInstance().reportCloseUrls(adInfo, videoView.getDuration());

            VideoAdManager.getInstance().notifyClose();
            finish();
        } else if (v.getId() == R.id.s2s_activity_reward_video_skip_textview) {
            // Stopping playback does not fire the completion listener, so a skip leaves completed
            // false, shows no finish panel and never calls notifyComplete.
            videoView.stopPlayback();

            countdownTextView.setVisibility(View.GONE);
            closeImageView.setVisibility(View.VISIBLE);

            skipTextView.setVisibility(View.GONE);

            // The skip is reported with the full video duration, not with the position reached.
            TrackingReporter.getInstance().reportSkipUrls(adInfo, videoView.getDuration());
        } else if (v.getId() == R.id.s2s_activity_reward_video_adinfo_container_relativelayout ||
                v.getId() == R.id.s2s_activity_reward_video_finish_button) {
            // The in-play ad info panel and the finish button both open the ad through the
            // manager, using the application context.
            VideoAdManager.getInstance().openAd(getApplicationContext());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it never reaches the default handling that
        // would finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void play() {
        if (videoView != null) {
            videoView.start();
            startCountdown();
        }
    }

    private void startCountdown() {
        if (handler != null) {
            // Clearing first keeps a repeated play() call from running two loops side by side.
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (videoView != null) {
                        // For example, duration 15000 and position 4200 give 10800 ms left, which
                        // is shown as "10".
                        long diff = videoView.getDuration() - videoView.getCurrentPosition();
                        updateCountdown(diff);

                        // 显示跳过按钮
                        if (adInfo != null) {
                            // Only skipMode 0 reveals skip; skipDelay is compared with the
                            // position in milliseconds, so a value of 5000 shows skip on the first
                            // tick past five seconds.
                            if (adInfo.skipMode == 0) {
                                if (videoView.getCurrentPosition() > adInfo.skipDelay && !completed) {
                                    skipTextView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The loop re-posts itself every 1000 ms while time remains; at zero or
                        // below it stops and swaps the countdown for the close control.
                        if (diff > 0) {
                            handler.postDelayed(this, 1000);
                        } else {
                            countdownTextView.setVisibility(View.GONE);
                            closeImageView.setVisibility(View.VISIBLE);

                            skipTextView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    private void updateCountdown(long ms) {
        // A negative value is clamped to 0, so the text never shows a negative count.
        if (ms < 0) {
            ms = 0;
        }
        if (countdownTextView != null) {
            // Integer division truncates, so 999 ms shows "0" and 1999 ms shows "1".
            String count = String.valueOf(ms / 1000);
            countdownTextView.setText(count);
            countdownTextView.setVisibility(View.VISIBLE);
        }
    }

    private void stopCountdown() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void finishDelayed() {
        // This local Handler is separate from the field, so stopCountdown in onDestroy does not
        // cancel this delayed finish.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
