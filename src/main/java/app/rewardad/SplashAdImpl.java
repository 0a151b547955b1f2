/*
 * A splash view built lazily on first getView and cached with its countdown state, so one
 * SplashAdImpl yields one countdown. Attaching the view reports the impression and starts a
 * countdown posted on the view once a second. Skip, detach or reaching zero set finished, which
 * stops the countdown and silences later skip and timeout events. The listener is read when each
 * event happens, so setInteractionListener may come after getView.
 */
package app.rewardad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ad.sdk.AdSdk;
import ad.sdk.DownloadListener;
import ad.sdk.SplashAd;
import lib.ad.sdk.internal.log.AdLogQueue;
import lib.ad.sdk.internal.log.AdLogger;
import lib.ad.sdk.internal.util.FileUtils;

/**
 * A splash ad: the first asset's image with a skip label counting down SHOW_SECONDS once the
 * view is on screen. Clicks are handled with the Activity of the container the host put it in.
 */
final class SplashAdImpl implements SplashAd {
    static final int SHOW_SECONDS = 5;
    /** Click type passed to RewardVideoAds.handleClick for a click on the splash image. */
    static final int CLICK_TYPE_VIEW = 1;

    final AdItem adItem;
    private InteractionListener listener;
    private DownloadListener downloadListener;
    private FrameLayout view;
    private int left = SHOW_SECONDS;
    private boolean finished;

    SplashAdImpl(AdItem adItem) {
        this.adItem = adItem;
    }

    @Override
    public View getView() {
        Context context = AdSdk.getContext();
        // Gives the cached view; with no SDK context it returns null, and a later call tries
        // again.
        if (view != null || context == null) return view;
        final AdItem.AdAsset asset = adItem.adNative.assets.get(0);
        view = new FrameLayout(context);
        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Uses the first image, or the cover URL when there is none.
        FileUtils.loadImage(asset.image1 != null ? asset.image1.url : asset.coverUrl, 0, image);
        view.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        final TextView skip = new TextView(context);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x99000000);
        // The label starts at SHOW_SECONDS.
        skip.setText(String.valueOf(left));
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity is found through the view's parents and may be null when none of
                // them has an Activity context.
                RewardVideoAds.handleClick(activityOf(view), adItem, CLICK_TYPE_VIEW);
                if (listener != null) listener.onAdClick(v);
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A skip after timeout, after detach or after an earlier skip does nothing.
                if (finished) return;
                finished = true;
                if (listener != null) listener.onAdSkip();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Every attach reports an impression and calls onAdShow; after a detach, though,
                // finished is already true, so the countdown does not start again.
                AdLogger.reportTrackers(adItem.adNative.impTrackers, System.currentTimeMillis());
                AdLogQueue.log("ad_show", AdLogger.toMap(adItem));
                if (listener != null) listener.onAdShow(view);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (finished) return;
                        // With left at 5, ticks at 1, 2, 3 and 4 seconds show 4, 3, 2 and 1. The
                        // tick at 5 seconds reaches 0, sets finished and calls onAdTimeOver, so
                        // the label never shows 0.
                        if (--left > 0) {
                            skip.setText(String.valueOf(left));
                            view.postDelayed(this, 1000);
                        } else {
                            finished = true;
                            if (listener != null) listener.onAdTimeOver();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Detaching marks the ad finished, so a pending tick returns without doing
                // anything.
                finished = true;
            }
        });
        return view;
    }

    private static Activity activityOf(View v) {
        // Starts from the parent rather than the view itself and walks up while parents are Views,
        // returning the first Activity context found.
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (((View) p).getContext() instanceof Activity) return (Activity) ((View) p).getContext();
        }
        return null;
    }

    @Override
    public int getType() {
        return adItem.action;
    }

    @Override
    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }
}
