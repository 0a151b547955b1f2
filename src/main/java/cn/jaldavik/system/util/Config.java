package cn.jaldavik.system.util;

/**
 * XAdSDK设置
 */

public interface Config {

    /*===============================动画互联广告===========================================*/


    /**
     * 广多多联盟平台,申请到的appID
     */
    public static final String appId = "YOUR_APP_ID";
    /**
     * 广多多联盟平台,申请到广告位ID: 开屏
     */
    public static final String splashId = "YOUR_SPLASH_ID";
    /**
     * 广多多联盟平台,申请到广告位ID: 插屏
     */
    public static final String interstitialId = "test_andriod_v3_cp";
    /**
     * 广多多联盟平台,申请到广告位ID: 横幅
     */
    public static final String bannerId = "test_andriod_v3_hf";
    /**
     * 广多多联盟平台,申请到广告位ID: 贴片
     */
    public static final String flowId = "test_andriod_v3_xxl";

    /**
     * 广多多联盟平台,申请到广告位ID: 视频激励
     */
    public static final String reWardId = "YOUR_REWARD_ID";

    /**
     * 广多多联盟后台-联盟后台-渠道Id
     */
    public static final String flsChannelId = "YOUR_CHANNEL_ID";


}
