/*
 * Callback contract for a single channel loader. Every event carries the AdItem that raised it, so
 * one listener can serve several entries and still tell them apart.
 */
package app.reward;

import com.fn.sdk.library.AdItem;

/**
 * Events of one channel's ad, each with the channel entry it comes from.
 */
public interface ChannelListener extends AdCallback2 {
    void onRequest(AdItem item);

    void onLoaded(AdItem item);

    void onClick(AdItem item);

    void onShow(AdItem item);

    void onClose(AdItem item);

    void onComplete(AdItem item);

    void onSkip(AdItem item);

    void onReward(AdItem item);

    void onPlayStart(AdItem item);

    void onPlayEnd(AdItem item);
}
