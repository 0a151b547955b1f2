/*
 * Fires an interstitial ad request as a side effect of construction and relays its four callbacks
 * unchanged to the caller's listener. The instance keeps no fields, so nothing can be reused or
 * cancelled afterwards, and each new instance sends a separate request. Unlike the view classes
 * here, it also passes the caller's ad count to the builder.
 */
package app.ads.banner2;

import android.content.Context;
import android.view.View;

import ad.callback2.AdEventListener;
import ad.model.AdInfo;
import app.ad.request2.AdRequestTask;
import app.ad.error.AdError;

import java.util.List;

/**
 * 插屏广告加载器
 * 负责加载和管理插屏类型的广告内容
 */
public class InterstitialLoader {


    /**
     * 构造函数
     * @param context 上下文
     * @param slotId 广告位ID
     * @param adSourceId 广告源ID
     * @param count 请求广告数量
     * @param width 广告宽度
     * @param height 广告高度
     * @param listener 广告事件监听器
     */
    public InterstitialLoader(Context context, String slotId, String adSourceId,
                              int count, int width, int height, AdEventListener listener) {

        // 创建广告请求任务
        new AdRequestTask.Builder(context)
                .setSlotId(slotId)         // 设置广告位ID
                .setSourceId(adSourceId)   // 设置广告源ID
                .setWidth(width)           // 设置广告宽度
                .setHeight(height)         // 设置广告高度
                .setAdCount(count)         // 设置请求广告数量
                .setListener(new AdEventListener() {
                    // The listener parameter is captured by the anonymous class, so a null
                    // listener makes every callback a no-op.
                    @Override
                    public void onAdDataLoaded(AdError adError) {
                        // 传递广告数据加载结果
                        if (listener != null) {
                            listener.onAdDataLoaded(adError);
                        }
                    }

                    @Override
                    public void onAdListLoaded(List<AdInfo> data) {
                        // 传递广告列表加载结果
                        if (listener != null) {
                            // data reaches the listener exactly as the task delivers it; nothing
                            // here checks it against the requested count.
                            listener.onAdListLoaded(data);
                        }
                    }

                    @Override
                    public void onAdViewShown(View adView) {
                        // 传递广告视图展示事件
                        if (listener != null) {
                            // Views are only forwarded; this loader never displays them itself.
                            listener.onAdViewShown(adView);
                        }
                    }

                    @Override
                    public void onAdClick(String clickUrl) {
                        // 传递广告点击事件
                        if (listener != null) {
                            listener.onAdClick(clickUrl);
                        }
                    }
                })
                .build()
                // 发起广告请求，广告类型为 3
                .request(3);
    }
}
