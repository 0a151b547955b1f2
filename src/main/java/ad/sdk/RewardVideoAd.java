/*
 * Contract for a loaded rewarded video. It is shown on an Activity and reports show, click, close,
 * video completion and reward verification to the InteractionListener set on it, and both
 * listeners can be read back. LoadListener delivers either an error code and message or the single
 * loaded ad.
 */
package ad.sdk;

import android.app.Activity;

public interface RewardVideoAd {
    
    String getId();
    
    /**
     * 展示广告
     */
    void showRewardVideoAd(Activity activity);
    
    int getType();
    
    /**
     * 设置全屏视频广告台监听
     */
    void setInteractionListener(InteractionListener adInteractionListener);
    
    /**
     * 设置全屏视频广告下载监听
     */
    void setDownloadListener(DownloadListener downloadListener);
    
    InteractionListener getInteractionListener();
    
    DownloadListener getDownloadListener();
    
    interface InteractionListener {
        /**
         * 广告展示
         */
        void onAdShow();
        
        /**
         * 广告的点击事件
         */
        void onAdClick();
        
        /**
         * 广告关闭
         */
        void onAdClose();
        
        /**
         * 视频 广告播放完成
         */
        void onVideoComplete();
        
        /**
         * 激励验证
         *
         * @param rewardVerify 是否有效
         * @param rewardAmount 奖励的数量
         * @param rewardName   奖励的名称
         */
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
    
    interface LoadListener {
        /**
         * 广告物料加载失败的回调
         */
        void onError(int code, String message);
        
        /**
         * 广告物料加载成功回调
         */
        void onAdLoaded(RewardVideoAd ad);
    }
}
