/*
 * Banner callbacks: the loaded View for the caller to place, clicks with their URL, and removal,
 * plus the inherited error callback.
 */
package ad.callback;

import android.view.View;

/**
 * Banner广告监听接口
 */
public interface BannerAdListener extends AdListener {
    void onAdLoaded(View bannerView);  // Banner广告加载成功，返回View供开发者添加
    void onAdClick(String url); // Banner广告被点击
    void onAdClose(); // Banner广告被移除
}
