/*
 * Wraps one parsed AdItem as a NativeAd. Every text and image getter reads the first asset, which
 * depends on the item having passed RewardVideoAds.hasAssets, as AdManagerHolder ensures. The
 * constructor starts the icon download into the cache's ad_cache folder, and getIcon decodes it
 * from disk on each call. registerViewForInteraction reports the impression and sends clicks to
 * RewardVideoAds.handleClick.
 */
package app.rewardad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import ad.sdk.AdSdk;
import ad.sdk.DownloadListener;
import ad.sdk.NativeAd;
import lib.ad.sdk.internal.log.AdLogQueue;
import lib.ad.sdk.internal.log.AdLogger;
import lib.ad.sdk.internal.util.FileUtils;

import java.io.File;

/**
 * A native ad read from the first asset of one bid. The icon is fetched into the ad cache when
 * the ad is made; getIcon() is null until it has arrived.
 */
final class NativeAdImpl implements NativeAd {
    /** Click type passed to RewardVideoAds.handleClick for a click on the host's ad view. */
    static final int CLICK_TYPE_VIEW = 1;

    final AdItem adItem;
    private DownloadListener downloadListener;

    NativeAdImpl(AdItem adItem) {
        this.adItem = adItem;
        // Downloads only when the SDK context is set and the logo URL has a last path segment;
        // otherwise getIcon stays null.
        if (AdSdk.getContext() != null && iconFile() != null) {
            // downloadFile gets the ad_cache folder; getIcon later looks there for the file named
            // after the URL's last path segment.
            FileUtils.downloadFile(asset().logoUrl, iconFile().getParentFile());
        }
    }

    private AdItem.AdAsset asset() {
        return adItem.adNative.assets.get(0);
    }

    private File iconFile() {
        // A logo URL whose path ends in "/img/icon.png" gives ad_cache/icon.png; a URL with no
        // path segment gives null.
        String name = Uri.parse(asset().logoUrl).getLastPathSegment();
        return name == null ? null : new File(new File(AdSdk.getContext().getCacheDir(), "ad_cache"), name);
    }

    @Override
    public String getId() {
        return adItem.uuid;
    }

    @Override
    public String getTitle() {
        return asset().title;
    }

    @Override
    public String getDescription() {
        return asset().data;
    }

    @Override
    public String getIconUrl() {
        return asset().logoUrl;
    }

    @Override
    public String getImageUrl() {
        // The first image is preferred; without it the cover URL is used.
        return asset().image1 != null ? asset().image1.url : asset().coverUrl;
    }

    @Override
    public Bitmap getIcon() {
        File file = AdSdk.getContext() == null ? null : iconFile();
        // Decoded again on every call; null while there is no context or the file is not yet on
        // disk.
        return file != null && file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    @Override
    public String getSource() {
        return adItem.adSystem;
    }

    @Override
    public int getImageCount() {
        AdItem.AdAsset asset = asset();
        // Counts the non-null image slots, 0 to 4: an asset with image1 and image3 set gives 2.
        return (asset.image1 != null ? 1 : 0) + (asset.image2 != null ? 1 : 0) + (asset.image3 != null ? 1 : 0) + (asset.image4 != null ? 1 : 0);
    }

    @Override
    public int getAdStyle() {
        try {
            // "3" gives 3; a null or non-numeric creativeType throws NumberFormatException and
            // gives 0.
            return Integer.parseInt(asset().creativeType);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getType() {
        return adItem.action;
    }

    /** Counts the impression now; a click on adViewContent is handled as an ad click. */
    @Override
    public void registerViewForInteraction(final ViewGroup container, View adViewContent,
                                           final InteractionListener interactionListener) {
        // The impression is reported and logged at registration, not when the view is drawn, and
        // again on every repeated call.
        AdLogger.reportTrackers(adItem.adNative.impTrackers, System.currentTimeMillis());
        AdLogQueue.log("ad_show", AdLogger.toMap(adItem));
        if (interactionListener != null) interactionListener.onAdShown(this);
        adViewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The container's context has to be an Activity for this cast.
                RewardVideoAds.handleClick((Activity) container.getContext(), adItem, CLICK_TYPE_VIEW);
                // The click is handled even when no listener was given.
                if (interactionListener != null) interactionListener.onAdClicked(v, NativeAdImpl.this);
            }
        });
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }
}
