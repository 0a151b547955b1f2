package app.ads.video;

/**
 * 视频广告回调接口
 */
public interface VideoAdListener {

    /**
     * 视频广告错误信息
     *
     * @param code 错误代码
     * @param msg  错误信息
     * @param exp  异常
     */
    void onError(int code, String msg, String exp);

    /**
     * 视频广告资源准备完毕
     */
    void onReady();

    /**
     * 视频广告已经缓存
     */
    void onCached();

    /**
     * 视频广告点击事件
     */
    void onClick();

    /**
     * 视频广告关闭
     */
    void onClose();

    /**
     * 视频广告展示中
     */
    void onExposure();

}
