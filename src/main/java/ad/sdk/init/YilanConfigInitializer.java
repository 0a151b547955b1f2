/*
 * Gathers device and app details and sends them with the stored channel to TaskConfigApi. It then
 * acts on the returned configuration: one field switches crash-log handling, and another supplies
 * credentials for starting a video UI component. init must run after UserSession.channel has been
 * set, since it reads that field for both CrashHandler and the request.
 */
package ad.sdk.init;

import android.app.Application;
import android.content.Context;

import com.yilan.sdk.ui.YLUIInit;
import com.yilan.sdk.ui.configs.CommentConfig;
import com.yilan.sdk.ui.configs.YLUIConfig;

import ad.callback2.JsonCallback;
import ad.common.Constants;
import ad.common.UserSession;
import app.net.TaskConfigApi;
import app.sdk.crash.CrashHandler;
import app.util.DeviceInfo;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YilanConfigInitializer {

    private static YilanConfigInitializer instance;


    /**
     * Builds the request's device object, with deviceType and osType fixed at 1. If any step
     * throws, the partly filled object built so far is returned rather than an error. For example,
     * a null network type makes the String switch throw a NullPointerException, so the object
     * lacks connectionType, ipv4, operateType and app.
     */
    private JSONObject buildDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.putOpt("deviceType", 1);
            deviceInfo.putOpt("osType", 1);
            deviceInfo.putOpt("osVersion", DeviceInfo.getOsVersion());
            deviceInfo.putOpt("vendor", DeviceInfo.getMake());
            deviceInfo.putOpt("model", DeviceInfo.getModel());
            deviceInfo.putOpt("imei", DeviceInfo.getImei());
            deviceInfo.putOpt("androidId", DeviceInfo.getAndroidId());
            String networkType = DeviceInfo.getNetworkType();
            // Maps the network type string to a numeric code. "1" becomes 100 and "2" through "5"
            // become 1 through 4, so "3" gives 2; any other string gives 0.
            switch (networkType) {
                case "1":
                    deviceInfo.putOpt("connectionType", 100);
                    break;
                case "2":
                    deviceInfo.putOpt("connectionType", 1);
                    break;
                case "3":
                    deviceInfo.putOpt("connectionType", 2);
                    break;
                case "4":
                    deviceInfo.putOpt("connectionType", 3);
                    break;
                case "5":
                    deviceInfo.putOpt("connectionType", 4);
                    break;
                default:
                    deviceInfo.putOpt("connectionType", 0);
                    break;
            }
            deviceInfo.putOpt("ipv4", DeviceInfo.getIp());
            deviceInfo.putOpt("operateType", DeviceInfo.getOperatorType());
            // Application fields are nested under the key app rather than placed at the top level
            // of the device object.
            JSONObject applicationInfo = new JSONObject();
            applicationInfo.putOpt("applicationId", DeviceInfo.getPackageName());
            applicationInfo.putOpt("versionName", DeviceInfo.getVersionName());
            applicationInfo.putOpt("label", DeviceInfo.getAppName());
            deviceInfo.putOpt("app", applicationInfo);
        } catch (Exception ignored) {
        }
        return deviceInfo;
    }


    /**
     * context must be an Application, since any other Context causes a ClassCastException; the
     * catch logs it and the UI stays uninitialized. Class.forName throws ClassNotFoundException
     * when YLUIInit is absent, which also lands in the logged catch before any builder call.
     */
    private void initYilanUi(Context context, String accessKey, String accessToken) {
        Logger.debug("YdSDK-Config", "init3Sdk-ylht: start");
        try {
            Class.forName("com.yilan.sdk.ui.YLUIInit");
            YLUIInit.getInstance()
                    .setApplication((Application) context)
                    .setAccessKey(accessKey)
                    .setAccessToken(accessToken)
                    .logEnable(true)
                    .build();
            // Applied after the build above. Sharing and comments are turned off, while likes,
            // channel follow, avatar clicks and feed autoplay stay on.
            YLUIConfig.getInstance()
                    .littleLikeShow(true)
                    .littleShareShow(false)
                    .littleComment(CommentConfig.CommentType.DISMISS_COMMENT)
                    .videoComment(CommentConfig.CommentType.DISMISS_COMMENT)
                    .videoLikeShow(true)
                    .videoShareShow(false)
                    .followAvailable(false)
                    .followChannelAvailable(true)
                    .feedAvatarClickable(true)
                    .feedPlayAuto(true);
            Logger.debug("YdSDK-Config", "init3Sdk-ylht: init");
        } catch (Exception e) {
            Logger.error("YdSDK-Config", "init3Sdk-ylht: error, " + e.getMessage());
        }
    }

    /**
     * Static entry that takes the instance explicitly; the config callback calls it with
     * YilanConfigInitializer.this.
     */
    public static void bootYilanUi(YilanConfigInitializer initializer, Context context, String accessKey, String accessToken) {
        initializer.initYilanUi(context, accessKey, accessToken);
    }

    /**
     * 单例
     */
    public static YilanConfigInitializer getInstance() {
        if (instance == null) {
            synchronized (YilanConfigInitializer.class) {
                instance = new YilanConfigInitializer();
            }
        }
        return instance;
    }

    /**
     * 初始化云控sdk
     *
     * @param context 上下文
     */
    public void init(Context context) {
        //init  crash log
        CrashHandler.getInstance().init(context, UserSession.channel, Constants.SdkParams.sdkVersionValue);
        // The request carries the channel and the device object built above. CrashHandler is set
        // up before the request, and both callbacks then call upload or clear on it.
        Map<String, Object> map = new HashMap<>();
        map.put("channel", UserSession.channel);
        map.put("device_info", buildDeviceInfo());
        TaskConfigApi.getInstance().requestConfig(map, new JsonCallback() {

            @Override
            public void onFailed(String msg) {
                Logger.error("YdSDK-Config", "init3Sdk-onError: " + msg);
                CrashHandler.getInstance().clearCrashLogs();
            }

            @Override
            public void onSuccess(JSONObject json) {
                // A null body is treated as a failure, so cached crash logs are cleared.
                if (json == null) {
                    onFailed("config response is error");
                    return;
                }
                // optInt returns 0 when crash_switch is missing or not numeric, so only an
                // explicit 1 uploads cached crashes; every other value clears them.
                int crash_switch = json.optInt("crash_switch");
                if (crash_switch == 1) {
                    CrashHandler.getInstance().uploadCachedCrashes();
                } else {
                    CrashHandler.getInstance().clearCrashLogs();
                }
                //初始化一览UI
                if (!json.isNull("yilanhaotu")) {
                    // isNull is true for a missing key or a JSON null, so the UI is started only
                    // when yilanhaotu is present. optString gives an empty string for a missing
                    // key or token, and that empty value is passed on as is.
                    JSONObject yilanConfig = json.optJSONObject("yilanhaotu");
                    String key = yilanConfig.optString("key");
                    String token = yilanConfig.optString("token");
                    bootYilanUi(YilanConfigInitializer.this, context, key, token);
                }
            }
        });
    }
}
