/*
 * Requests feed-style ads and relays each AdRequestTask callback unchanged to the listener given
 * at construction. The four-argument constructor stores the ids and listener and sets wrap-content
 * layout params. loadAd then builds and fires one new request per call from those stored values.
 * The shown code never adds the delivered view to this FrameLayout; it only hands the view to the
 * listener.
 */
package app.ads.banner2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.callback2.AdEventListener;
import ad.model.AdInfo;
import app.ad.request2.AdRequestTask;
import app.ad.error.AdError;

import java.util.List;

/**
 * 信息流广告视图
 * 展示信息流类型广告，继承自FrameLayout
 */
public class FeedAdView extends FrameLayout {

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
    public FeedAdView(Context context) {
        // Leaves context, placementId, slotId and listener unset, so a later loadAd builds its
        // request from null values and forwards no events.
        super(context);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param placementId 广告位ID
     * @param slotId 广告源ID
     * @param listener 广告事件监听器
     */
    public FeedAdView(Context context, String placementId, String slotId, AdEventListener listener) {
        super(context);
        // All four fields are read only when loadAd runs, not here.
        this.context = context;
        this.placementId = placementId;
        this.slotId = slotId;
        this.listener = listener;
        // 初始化布局
        setupLayout();
    }

    /**
     * 设置布局参数
     * 配置视图的布局属性
     */
    private void setupLayout() {
        // Both dimensions are WRAP_CONTENT, so the view takes its size from its content.
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    /**
     * 加载广告
     * @param width 广告位宽度
     * @param height 广告位高度
     */
    public void loadAd(int width, int height) {
        // 创建广告请求任务
        new AdRequestTask.Builder(context)
                .setSlotId(placementId)    // 设置广告位ID
                .setSourceId(slotId)       // 设置广告源ID
                .setWidth(width)           // 设置宽度
                .setHeight(height)         // 设置高度
                .setListener(new AdEventListener() {
                    // Each callback reads the listener field when the event arrives and drops the
                    // event if the field is null.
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
                            // The list is passed on as received, without filtering.
                            listener.onAdListLoaded(adInfoList);
                        }
                    }

                    @Override
                    public void onAdViewShown(View adView) {
                        // 传递广告视图展示事件
                        if (listener != null) {
                            // The shown view is only forwarded; it is not added as a child of this
                            // layout.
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
                // 发起广告请求，广告类型为 8
                .request(8);
    }
}
