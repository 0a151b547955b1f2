package app.ads.reward;

/***
 * 激励视频广告回调接口
 */
public interface RewardVideoListener {

    /**
     * 广告加载完成
     */
    void onLoaded();

    /**
     * 激励视频广告已经缓存
     */
    void onCached();

    /**
     * 激励视频出现
     */
    void onShow();

    /**
     * 激励广告视频曝光
     */
    void onExpose();

    /**
     * 激励视频广告被点击
     */
    void onClick();

    /**
     * 激励视频被关闭
     */
    void onClose();

    /**
     * 视频播放完毕
     */
    void onComplete();

    /**
     * 视频发放激励
     *
     * @param trans 激励信息
     */
    void onReward(String trans);

    /**
     * 激励视频广告错误信息
     *
     * @param code 错误代码
     * @param msg  错误信息
     * @param exp  异常
     */
    void onError(int code, String msg, String exp);

}
