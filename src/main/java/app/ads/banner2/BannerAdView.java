package app.ads.banner2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ad.callback2.AdEventListener;
import ad.model.AdInfo;
import app.ad.request2.AdRequestTask;
import app.ad.error.AdError;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 横幅广告视图
 * 展示横幅类型广告，支持广告数据加载和视图展示
 */
public class BannerAdView extends FrameLayout {


    // 上下文对象，用于视图创建和广告请求
    private Context context;
    // 广告位ID
    private String placementId;
    // 广告源ID
    private String slotId;
    // 广告事件监听器，处理各种广告事件回调
    private AdEventListener listener;
    // 弱引用的横幅视图，用于管理横幅视图的生命周期
    private WeakReference<View> bannerView;

    /**
     * 构造函数
     * @param context 上下文
     */
    public BannerAdView(Context context) {
        // This constructor sets no fields, so context, both ids and listener stay null, and every
        // callback forwards nothing because its listener check finds null.
        super(context);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param placementId 广告位ID
     * @param slotId 广告源ID
     * @param listener 广告事件监听器
     */
    public BannerAdView(Context context, String placementId, String slotId, AdEventListener listener) {
        super(context);
        this.context = context;
        this.placementId = placementId;
        this.slotId = slotId;
        this.listener = listener;
        //设置布局参数
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
    }

    /**
     * 记录展示出的横幅视图
     * Each call replaces any earlier reference, so only the most recently shown banner can be
     * removed.
     */
    private void setBannerView(View bannerView) {
        // Held weakly so this view does not keep the shown banner alive; once it is collected,
        // removeBannerView does nothing.
        this.bannerView = new WeakReference<>(bannerView);
    }

    /**
     * 移除横幅视图
     * 从父视图中移除并清理弱引用
     */
    public void removeBannerView() {
        // Expects the banner to still sit inside a ViewGroup parent when called.
        if (bannerView != null && bannerView.get() != null) {
            ((ViewGroup) bannerView.get().getParent()).removeView(bannerView.get());
            // Clearing makes later calls do nothing until another banner is attached.
            bannerView.clear();
        }
    }

    /**
     * 加载广告
     * @param width 广告位宽度
     * @param height 广告位高度
     */
    public void loadAd(int width, int height) {


        // The view's placementId feeds setSlotId and its slotId feeds setSourceId.
        new AdRequestTask.Builder(context)
                .setSlotId(placementId)
                .setSourceId(slotId)
                .setWidth(width)
                .setHeight(height)
                .setListener(new AdEventListener() {
                    // The listener field is read on every callback, so whatever the
                    // field holds when the event arrives is used.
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
                            listener.onAdListLoaded(adInfoList);
                        }
                    }

                    @Override
                    public void onAdViewShown(View adView) {
                        // The banner is recorded before the outer listener hears of it, so
                        // removeBannerView already works inside that callback.
                        setBannerView(adView);
                        // 传递广告视图展示事件
                        if (listener != null) {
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
                // 发起广告请求，广告类型为 1
                .request(1);
    }
}
