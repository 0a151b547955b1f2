package app.ads.banner;

/**
 * banner 事件监听器
 */
public interface BannerAdListener {

    /**
     * @param code 错误代码
     * @param msg 错误信息
     * @param exp 异常
     */
    void onError(int code, String msg, String exp);

    /**
     * BannerAd 加载完毕:当广告资源加载结束后触发。
     */
    void onLoaded();

    /**
     * BannerAd 曝光:广告从 View 控件从不可见到可见时触发。
     */
    void onExposure();

    /**
     * BannerAd 关闭回调
     */
    void onClose();

    /**
     * BannerAd 单击回调:用户点击了广告。
     */
    void onClick();

}
