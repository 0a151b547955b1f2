/*
 * Contract for a splash ad that supplies its own View and reports show, click, skip and countdown
 * end through InteractionListener. LoadListener separates a load error, a successful load and a
 * timeout, whose length is passed to AdRequestCallback.loadSplashAd.
 */
package ad.sdk;

import android.view.View;

public interface SplashAd {
    
    /**
     * 开屏广告获得View
     */
    View getView();
    
    int getType();
    
    /**
     * 设置广告展示监听
     */
    void setInteractionListener(InteractionListener listener);
    
    /**
     * 设置下载类广告下载监听
     */
    void setDownloadListener(DownloadListener listener);
    
    interface LoadListener {
        /**
         * 广告物料加载失败的回调
         */
        void onError(int code, String message);
        
        /**
         * 开屏广告成功加载后回调
         */
        void onAdLoaded(SplashAd splashAd);
        
        /**
         * 开屏广告加载超时的回调
         */
        void onTimeout();
    }
    
    interface InteractionListener {
        
        /**
         * 开屏广告展示成功后回调
         */
        void onAdShow(View view);
        
        /**
         * 点击开屏广告时回调
         */
        void onAdClick(View view);
        
        /**
         * 点击“跳过”按钮回调
         */
        void onAdSkip();
        
        /**
         * 开屏广告自然倒计时结束回调
         */
        void onAdTimeOver();
    }
}
