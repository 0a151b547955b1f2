/*
 * Base for loaders on the KsLoadManager feed API. create builds a KsScene from the entry's ad id
 * parsed as a long, and fetch requests feed ads for that scene with this loader as listener.
 * onFeedAdLoad picks the first ad, and only when won() is true does that ad get this loader as its
 * interaction listener and its view go to show. Errors, shows and clicks map onto the shared
 * helpers.
 */
package app.reward;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.Collections;
import java.util.List;

/**
 * Shared flow of the Kuaishou loaders: prepare builds the SDK's scene for the numeric ad id, and
 * feed ads (banner, interstitial) are loaded here; the winning feed view is placed or handed over
 * by show.
 */
public abstract class KsAdLoader<T> extends ChannelAdLoader<T> implements KsLoadManager.FeedAdListener, KsFeedAd.AdInteractionListener {

    protected KsAdLoader(Activity activity, String tag, String channelName, String packageName, ViewGroup container, String placement, AdItem item, ChannelListener listener) {
        super(activity, tag, channelName, packageName, container, placement, item, listener);
    }

    @Override
    protected Object create() throws Exception {
        // A non-numeric ad id makes Long.parseLong throw NumberFormatException out of create.
        Object builder = construct("KsScene$Builder", new Class<?>[]{long.class}, Long.parseLong(item.getAdId()));
        return ((KsScene.Builder) builder).build();
    }

    @Override
    protected void fetch() {
        KsAdSDK.getLoadManager().loadFeedAd((KsScene) ad, this);
    }

    protected abstract void show(View view);

    @Override
    public void onError(int code, String msg) {
        failed(code, msg);
    }

    @Override
    public void onFeedAdLoad(List<KsFeedAd> ads) {
        // An empty answer counts as a failure with code 0, whether or not the entry would have
        // won.
        if (ads.isEmpty()) {
            failed(0, "no feed ad");
        } else if (won()) {
            ads.get(0).setAdInteractionListener(this);
            show(ads.get(0).getFeedView(activity));
        }
    }

    @Override
    public void onAdClicked() {
        clicked();
    }

    @Override
    public void onAdShow() {
        shown();
    }

    /**
     * Hands the view to a listener that takes views.
     */
    protected void handOver(View view) {
        if (listener instanceof CloudCodeListener) {
            ((CloudCodeListener) listener).onViews(item, Collections.singletonList(view));
        }
    }
}
