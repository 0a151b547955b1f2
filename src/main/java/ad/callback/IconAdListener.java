package ad.callback;

import android.view.View;

/**
 * Icon 广告监听接口
 */
public interface IconAdListener extends AdListener{
    // 广告加载成功
    void onIconLoaded(View icon);
    // 广告点击
    void onAdClick(String url);
}
