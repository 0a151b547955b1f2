/*
 * Requests an ad during construction, wraps the delivered view with a corner logo, and shows the
 * result in a container supplied by the caller. Data and list callbacks pass straight to the
 * listener. onAdViewShown instead builds a RelativeLayout around the ad view, replaces the
 * container's children with it, and reports the wrapper rather than the original view. The logo
 * image comes from a separate byte download and is set when it arrives, so the wrapper can appear
 * before its logo. The class keeps no fields.
 */
package app.ads.banner2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ad.callback2.AdEventListener;
import ad.model.AdInfo;
import app.ad.request2.AdRequestTask;
import app.image.SdkVersionInfo;
import app.ad.error.AdError;
import app.sdk.image.ImageCallback;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * 广告LOGO加载器
 * 负责加载和展示带有LOGO的广告内容
 */
public class LogoAdLoader {

    /**
     * 构造函数
     * @param context 上下文
     * @param slotId 广告位ID
     * @param sourceId 广告源ID
     * @param container 广告展示容器
     * @param listener 广告事件监听器
     */
    public LogoAdLoader(final Context context, String slotId, String sourceId,
                        final ViewGroup container, final AdEventListener listener) {

        // 创建广告请求任务
        new AdRequestTask.Builder(context)
                .setSlotId(slotId)         // 设置广告位ID
                .setSourceId(sourceId)     // 设置广告源ID
                .setWidth(0)
                .setHeight(0)
                .setListener(new AdEventListener() {
                    // A null listener turns the data, list and click callbacks into no-ops.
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
                            listener.onAdListLoaded(data);
                        }
                    }

                    @Override
                    public void onAdViewShown(final View adView) {
                        // 创建带有LOGO的广告布局
                        final View logoAdView = createLogoLayout(context, adView);
                        if (container != null) {
                            // 清除容器中的旧视图
                            container.removeAllViews();
                            // 添加新的广告视图
                            container.addView(logoAdView);
                            // 传递广告展示事件
                            if (listener != null) {
                                // The listener receives logoAdView, the wrapper, not the original
                                // adView.
                                listener.onAdViewShown(logoAdView);
                            }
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
                // 发起广告请求，广告类型为 7
                .request(7);
    }

    /**
     * 创建带有LOGO的广告布局
     * Each call builds a new layout and starts a new logo download.
     * @param context 上下文
     * @param adView 原始广告视图
     * @return 包含广告内容和LOGO的复合视图
     */
    private View createLogoLayout(Context context, View adView) {

        // 创建相对布局作为容器
        RelativeLayout logoLayout = new RelativeLayout(context);
        // 将原始广告视图添加到容器中
        logoLayout.addView(adView);

        // 定义最终的LOGO图标布局参数
        final RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        // 设置LOGO位置在右下角
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // With both the bottom and right rules, the logo sits in the bottom-right corner of the
        // wrapper.
        iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // 创建LOGO图标视图
        final ImageView logoImageView = new ImageView(context);
        // The logo view is added to the layout after adView, so it is drawn on top of the ad.
        logoImageView.setLayoutParams(iconLayoutParams);

        // 创建LOGO图片请求器
        final SdkVersionInfo requester = SdkVersionInfo.getInstance();
        // 发起LOGO图片下载请求
        requester.loadBytes("http://static.example/ad.png", new ImageCallback() {
            @Override
            public void onSuccess(byte[] imageBytes) {
                // 将字节数组转换为位图
                ByteArrayInputStream imageStream = new ByteArrayInputStream(imageBytes);
                // decodeStream returns null for bytes it cannot decode, and setImageBitmap(null)
                // then leaves the logo blank.
                Bitmap logoBitmap = BitmapFactory.decodeStream(imageStream);
                // 设置LOGO图片
                logoImageView.setImageBitmap(logoBitmap);
            }

            // A failed download leaves the ImageView empty; the ad itself is still shown.
            @Override
            public void onFailure(Exception exception) {
                // 加载失败时忽略
            }
        });

        // 将LOGO图标添加到容器中
        logoLayout.addView(logoImageView);

        // The logo view is attached before its image arrives, so it starts empty and is filled in
        // whenever onSuccess runs.
        return logoLayout;
    }
}
