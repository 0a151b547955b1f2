// Stand-in for the reward-video SDK's player screen, not the real SDK: it takes the cached ad
// named by "ad_cache_index", "plays" it as a countdown of the asset's duration (no decoding), and
// drives the ad's InteractionListener: show, click (the screen, or the bottom button as click
// type 7), video complete with reward, close.
package com.wannuosili.sdk.ad.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.sdk.RewardVideoAd;
import app.rewardad.AdItem;
import app.rewardad.RewardVideoAdImpl;
import app.rewardad.RewardVideoAds;
import lib.ad.sdk.internal.log.AdLogQueue;
import lib.ad.sdk.internal.log.AdLogger;

public class RewardVideoActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardVideoAdImpl ad;
    private int left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = RewardVideoAds.removeCachedAd(getIntent().getStringExtra("ad_cache_index"));
        if (ad == null || !RewardVideoAds.hasAssets(ad.adItem)) {
            finish();
            return;
        }
        setRequestedOrientation(getIntent().getIntExtra("orientation", 1) == 2
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final AdItem item = ad.adItem;
        AdItem.AdAsset asset = item.adNative.assets.get(0);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final TextView video = new TextView(this);
        video.setTextColor(Color.WHITE);
        video.setGravity(Gravity.CENTER);
        root.addView(video, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView action = new TextView(this);
        action.setText(asset.button1);
        action.setTextColor(Color.WHITE);
        action.setBackgroundColor(0xFF1E88E5);
        root.addView(action, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        TextView close = new TextView(this);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(1);
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(7);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AdLogger.reportTrackers(item.adNative.impTrackers, System.currentTimeMillis());
        AdLogQueue.log("ad_show", AdLogger.toMap(item));
        if (listener() != null) listener().onAdShow();
        left = Math.max(1, (int) Math.ceil(asset.duration));
        video.setText(asset.title + " " + left);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (--left > 0) {
                    video.setText(item.adNative.assets.get(0).title + " " + left);
                    handler.postDelayed(this, 1000);
                    return;
                }
                long ts = System.currentTimeMillis();
                AdLogger.reportTrackers(item.adNative.link.finishPlayTrackers, ts);
                AdLogQueue.logWithTime("ad_play_finish", AdLogger.toMap(item), ts);
                if (listener() != null) {
                    listener().onVideoComplete();
                    // This stand-in has no reward settings: one unit, no name.
                    listener().onRewardVerify(true, 1, "");
                }
            }
        }, 1000);
    }

    private RewardVideoAd.InteractionListener listener() {
        return ad.getInteractionListener();
    }

    private void click(int type) {
        if (listener() != null) listener().onAdClick();
        RewardVideoAds.handleClick(this, ad.adItem, type);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (ad != null && listener() != null) listener().onAdClose();
        super.onDestroy();
    }
}
