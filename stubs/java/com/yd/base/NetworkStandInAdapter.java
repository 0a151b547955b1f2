package com.yd.base;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;

import ad.callback.BannerAdListener;
import ad.callback.DrawVideoAdListener;
import ad.callback.IconAdListener;
import ad.callback.InterstitialAdListener;
import ad.callback.RewardAdListener;
import ad.callback.SplashAdListener;
import ad.callback.VideoAdListener;
import ad.nativead.AdManager;
import ad.nativead.SplashAd;
import ad.nativead.SplashAd2;
import app.ad.error.AdError;
import app.ad.view.AdAdapter;

/**
 * Stand-in for the ad-network adapter modules (com.yd.gdt, .tt, .ks, ...), not the real SDKs:
 * each "loads" a plain placeholder view naming its network and calls the engine's cached
 * listener of its kind back, as a network that filled the slot would.
 */
public abstract class NetworkStandInAdapter extends AdAdapter {

    /** The engine's kind suffix this adapter serves, e.g. "_banner". */
    protected abstract String suffix();

    protected View placeholder() {
        TextView view = new TextView(activityRef.get());
        view.setText(getClass().getSimpleName());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        return view;
    }

    @Override
    public void load() {
        AdManager manager = adRef.get();
        Object listener = manager == null ? null : manager.getCachedAd(adCode, suffix());
        if (listener == null || activityRef == null || activityRef.get() == null) return;
        if (running) return;
        View view = placeholder();
        if (listener instanceof BannerAdListener) {
            ((BannerAdListener) listener).onAdLoaded(view);
        } else if (listener instanceof IconAdListener) {
            ((IconAdListener) listener).onIconLoaded(view);
        } else if (listener instanceof InterstitialAdListener) {
            ((InterstitialAdListener) listener).onAdLoaded();
            ((InterstitialAdListener) listener).onAdReady();
        } else if (listener instanceof DrawVideoAdListener) {
            ((DrawVideoAdListener) listener).onAdsLoaded(Collections.singletonList(view));
        } else if (listener instanceof RewardAdListener && manager instanceof SplashAd2) {
            show(((SplashAd2) manager).adContainer, view);
            ((RewardAdListener) listener).onAdLoaded();
        } else if (listener instanceof SplashAdListener && manager instanceof SplashAd) {
            show(((SplashAd) manager).container, view);
            ((SplashAdListener) listener).onAdLoaded();
        } else if (listener instanceof VideoAdListener) {
            ((VideoAdListener) listener).onVideoStart();
            ((VideoAdListener) listener).onAdShow();
        } else if (listener instanceof ad.callback.AdListener) {
            ((ad.callback.AdListener) listener).onAdError(new AdError(0, getClass().getSimpleName() + ": no fill"));
        }
        loaded = true;
    }

    private static void show(ViewGroup container, View view) {
        if (container == null) return;
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
