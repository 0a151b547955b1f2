/*
 * Runnable that holds one icon load's target, slot and context. run asks AdConfigApi for config
 * with the icon size and 1, and IconFetchListener reads these fields back.
 */
package ad.nativead;

import app.net.AdConfigApi;

import java.lang.ref.WeakReference;

// 在主线程请求Icon广告配置
public class IconLoadTask implements Runnable {
    public final IconAd iconAd;
    public final String slotId;
    public final WeakReference contextRef;

    public IconLoadTask(IconAd iconAd, String slotId, WeakReference context) {
        this.iconAd = iconAd;
        this.slotId = slotId;
        this.contextRef = context;
    }

    @Override
    public void run() {
        AdConfigApi.getInstance().requestConfig(slotId, iconAd.width, iconAd.height, 1, new IconFetchListener(this));
    }
}
