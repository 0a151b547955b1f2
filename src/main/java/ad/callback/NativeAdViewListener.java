/*
 * Native callbacks that deliver ready Views, one at a time or as a list, with indexed clicks,
 * close, and failures given as a code and a message.
 */
package ad.callback;

import android.view.View;

import java.util.List;

public interface NativeAdViewListener extends AdListener {
    void onAdLoaded(View view);
    void onAdsLoaded(List<View> view);
    void onAdFailed(int errorCode, String errorMessage); // 广告加载失败
    void onAdClick(int index, String url); // 广告被点击
    void onAdClose(); // 广告被关闭
}
