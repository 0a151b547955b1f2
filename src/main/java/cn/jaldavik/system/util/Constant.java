package cn.jaldavik.system.util;

/**
 * ================================================
 * <p/>
 * 常量配置
 * <p/>
 * ================================================
 */
public class Constant
{
    /**
     * 扫描二维码请求码
     */
    public static final int REQ_QR_CODE = 11002;
    /**
     * 打开摄像头扫码权限请求码
     */
    public static final int REQ_PERM_CAMERA = 11003;
    /**
     * 打开相册权限请求码
     */
    public static final int REQ_PERM_EXTERNAL_STORAGE = 11004;
    /**
     * 扫二维码结果返回
     */
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";
}
