/*
 * Requests a large-image ad at a fixed 600 by 300 as soon as the four-argument constructor runs,
 * and relays every AdRequestTask callback to the stored listener. loadAd is private and called
 * only from that constructor, so each instance sends at most one request. The delivered view is
 * passed on to the listener rather than added to this FrameLayout.
 */
package app.ads.banner2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import ad.callback2.AdEventListener;
import ad.model.AdInfo;
import app.ad.request2.AdRequestTask;
import app.ad.error.AdError;

import java.util.List;

/**
 * 大图广告视图
 * 展示大图类型广告，继承自FrameLayout
 */
public class LargeAdView extends FrameLayout {

    // 上下文对象，用于视图创建和广告请求
    private Context context;
    // 广告位ID
    private String placementId;
    // 广告源ID
    private String slotId;
    // 广告事件监听器，处理各种广告事件回调
    private AdEventListener listener;

    /**
     * 构造函数
     * @param context 上下文
     */
    public LargeAdView(Context context) {
        // This constructor sets no fields and starts no request.
        super(context);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param placementId 广告位ID
     * @param slotId 广告源ID
     * @param listener 广告事件监听器
     */
    public LargeAdView(Context context, String placementId, String slotId, AdEventListener listener) {
        super(context);
        // The fields must be assigned before loadAd is called, because the request builder and its
        // callbacks read them.
        this.context = context;
        this.placementId = placementId;
        this.slotId = slotId;
        this.listener = listener;
        // 初始化加载广告
        loadAd();
    }

    /**
     * 加载大图广告
     * 初始化广告请求并处理相关事件
     */
    private void loadAd() {
        // 创建广告请求任务
        new AdRequestTask.Builder(context)
                .setSlotId(placementId)    // 设置广告位ID
                .setSourceId(slotId)       // 设置广告源ID
                .setWidth(600)             // 设置固定宽度
                .setHeight(300)            // 设置固定高度
                .setListener(new AdEventListener() {
                    // The callbacks read the listener field at event time, so a null listener
                    // drops each event.
                    @Override
                    public void onAdDataLoaded(AdError adError) {
                        // 传递广告数据加载结果
                        if (listener != null) {
                            listener.onAdDataLoaded(adError);
                        }
                    }

                    @Override
                    public void onAdListLoaded(List<AdInfo> adInfoList) {
                        // 传递广告列表加载结果
                        if (listener != null) {
                            // The list is forwarded without trimming or filtering.
                            listener.onAdListLoaded(adInfoList);
                        }
                    }

                    @Override
                    public void onAdViewShown(View adView) {
                        // 传递广告视图展示事件
                        if (listener != null) {
                            // The view is forwarded only; nothing is attached to this layout.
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
                // 发起广告请求，广告类型为 2
                .request(2);
    }

}
