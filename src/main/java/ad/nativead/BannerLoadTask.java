/*
 * Holds the banner, slot and context for one load. When it runs on the main looper, it requests
 * config with a BannerFetchListener that reads these fields back.
 */
package ad.nativead;

import app.net.AdConfigApi;

import java.lang.ref.WeakReference;

// 在主线程请求Banner广告配置
public class BannerLoadTask implements Runnable {
    public final BannerAd bannerAd;
    public final String slotId;
    public final WeakReference contextRef;

    public BannerLoadTask(BannerAd bannerAd, String slotId, WeakReference context) {
        this.bannerAd = bannerAd;
        this.slotId = slotId;
        this.contextRef = context;
    }

    @Override
    public void run() {
        // Width and height are read when the task runs and truncated to int.
        AdConfigApi.getInstance().requestConfig(slotId, (int)bannerAd.width, (int)bannerAd.height, 1, new BannerFetchListener(this));
    }
}
