package ad.callback;

import app.ad.error.AdError;

/**
 * 基础广告监听接口
 */
public interface AdListener {
    // 广告错误/加载失败
    void onAdError(AdError error);
}
