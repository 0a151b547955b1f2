package app.ads.banner.template;

import android.content.Context;
import android.view.View;

import ad.callback2.AdEventListener;
import ad.model.AdInfo;
import app.ad.request2.AdRequestTask;
import app.ad.error.AdError;

import java.util.List;

/**
 * 模板广告视图类
 * 支持多种模板样式的广告展示
 */
public class TemplateAdView {

    // 上下文对象
    private Context context;
    // 广告位ID
    private String placementId;
    // 广告源ID
    private String slotId;

    // 模板视图工厂，用于创建不同样式的广告视图
    private TemplateViewFactory templateBuilder;
    // 广告事件监听器
    private AdEventListener listener;

    /**
     * 构造函数
     * @param context 上下文
     * @param placementId 广告位ID
     * @param slotId 广告源ID
     * @param listener 广告事件监听器
     */
    public TemplateAdView(Context context, String placementId, String slotId, AdEventListener listener) {
        // This class is not a View; ad views reach callers only through the listener's
        // onAdViewShown.
        this.context = context;
        this.placementId = placementId;
        this.slotId = slotId;
        this.listener = listener;

        // 初始化模板视图工厂，处理广告点击事件
        this.templateBuilder = new TemplateViewFactory(context, new TemplateViewFactory.OnAdClickListener() {
            // The factory passes both position and URL, but only the URL is forwarded.
            @Override
            public void onAdClick(int positionNo, String clickUrl) {
                // The listener is read at click time, so a null listener drops the click.
                if (TemplateAdView.this.listener != null) {
                    TemplateAdView.this.listener.onAdClick(clickUrl);
                }
            }
        });
    }

    /**
     * 加载广告
     * @param width 广告位宽度
     * @param height 广告位高度
     * @param position 模板位置类型
     */
    public void loadAd(int width, int height, int position) {

        // 创建广告请求任务
        new AdRequestTask.Builder(context)
                .setSlotId(placementId)  // 设置广告位ID
                .setSourceId(slotId)     // 设置广告源ID
                .setWidth(width)         // 设置宽度
                .setHeight(height)       // 设置高度
                .setListener(new AdEventListener() {
                    @Override
                    public void onAdDataLoaded(AdError adError) {
                        // 传递广告数据加载结果
                        if (listener != null) {
                            listener.onAdDataLoaded(adError);
                        }
                    }

                    // width and position are the loadAd arguments captured when the request was
                    // made.
                    @Override
                    public void onAdListLoaded(List<AdInfo> adInfoList) {
                        // 处理广告列表加载结果
                        if (templateBuilder != null && listener != null) {
                            // 使用模板工厂构建广告视图
                            List<View> viewList = templateBuilder.buildViews(width, position, adInfoList.subList(0, 1));
                            // Only the first ad is built (buildViews reports an impression for each
                            // ad it renders), since only one view goes to the listener. Null or
                            // empty output becomes an onAdDataLoaded error with code 0.
                            if (viewList != null && !viewList.isEmpty()) {
                                // 通知外部获取到广告View
                                listener.onAdViewShown(viewList.get(0));
                            } else {
                                // 模板视图渲染失败
                                listener.onAdDataLoaded(new AdError(0, "模板视图渲染失败"));
                            }
                        }
                    }

                    // The request's own shown event is ignored; the view is delivered from
                    // onAdListLoaded instead.
                    @Override
                    public void onAdViewShown(View adView) {
                        // 广告展示事件，此处无需实现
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
                // 发起模板广告请求，广告类型为 10
                .request(10);
    }

}
