/*
 * Native feed callbacks that return NativeAdData models, report clicks by index and URL, and add a
 * failure callback taking a code and a message.
 */
package ad.callback;

import ad.model.NativeAdData;

import java.util.List;

/**
 * 信息流广告加载监听接口
 */
public interface NativeAdLoadListener extends AdListener {
    void onAdsLoaded(List<NativeAdData> ads); // 广告加载成功，返回广告素材数据列表
    void onAdFailed(int errorCode, String errorMessage); // 广告加载失败
    void onAdClick(int index, String url); // 广告被点击
}
