/*
 * Fetches the media configuration for an ad slot. requestConfig builds a JSON body of slot, device
 * and image-size fields, encrypts it with XorCipher into a "data" form field and posts it. The
 * reply is parsed with JsonParser and then AdParser. The listener receives either the parsed
 * AdResponse or a failure string, and each path shown ends in exactly one listener call.
 */
package app.net;

import ad.callback2.AdLoadListener;
import ad.common.UserSession;
import ad.launch.AdParser;
import ad.model.AdResponse;

import app.image.SdkVersionInfo;
import app.sdk.net.JsonParser;
import app.sdk.net.ResponseCallback;
import app.util.AppConfig;
import app.util.XorCipher;
import app.util.DeviceInfo;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置
 */
public class AdConfigApi {

    private static AdConfigApi instance;

    /**
     * 构造请求配置参数
     *
     * @param mid      广告位
     * @param width    宽度
     * @param height   高度
     * @param adCount  广告数量
     */
    private JSONObject buildRequest(String mid, int width, int height, int adCount) {
        JSONObject configRequest = new JSONObject();
        // The screen size is expected as WIDTHxHEIGHT. "1080x1920" gives "1080" and "1920", while
        // a string without an x leaves both fields empty.
        String deviceSize = DeviceInfo.getScreenSize();
        String deviceWidth = "";
        String deviceHeight = "";
        if (deviceSize.split("x").length > 1) {
            deviceWidth = deviceSize.split("x")[0];
            deviceHeight = deviceSize.split("x")[1];
        }
        try {
            // putOpt skips null values, so a device field that is unavailable is left out of the
            // body rather than sent as null.
            configRequest.putOpt("mid", mid);// 广告位ID
            configRequest.putOpt("vuid", UserSession.getUserId());
            configRequest.putOpt("version", "4.2");
            configRequest.putOpt("appid", DeviceInfo.getPackageName());
            configRequest.putOpt("imei", DeviceInfo.getImei());
            configRequest.putOpt("imsi", DeviceInfo.getImsi());
            configRequest.putOpt("androidid", DeviceInfo.getAndroidId());
            configRequest.putOpt("oaid", AppConfig.oaid);
            configRequest.putOpt("ts", System.currentTimeMillis());
            configRequest.putOpt("os", "ANDROID");
            configRequest.putOpt("osv", DeviceInfo.getOsVersion());
            configRequest.putOpt("width", deviceWidth);
            configRequest.putOpt("height", deviceHeight);
            configRequest.putOpt("model", DeviceInfo.getModel());
            configRequest.putOpt("brand", DeviceInfo.getBrand());
            configRequest.putOpt("networktype", DeviceInfo.getNetworkType());
            configRequest.putOpt("devicetype", DeviceInfo.isTablet() ? 2 : 1);
            configRequest.putOpt("make", DeviceInfo.getMake());
            configRequest.putOpt("mac", DeviceInfo.getMac());
            // adCount is sent only when it is positive; VideoAd always passes at least 1.
            if (adCount > 0) {
                configRequest.putOpt("adCount", adCount);
            }

            // The image object carries the requested size, which is 0 by 0 for the video request.
            JSONObject image = new JSONObject();
            image.putOpt("width", width);
            image.putOpt("height", height);
            configRequest.putOpt("image", image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return configRequest;
    }

    /**
     * 解析Config请求结果
     */
    private void parseResponse(JSONObject json, AdLoadListener listener) {
        AdParser parser = AdParser.getInstance();
        AdResponse info = parser.parseResponse(json);
        if (info != null) {
            // errorCode -1 and 4 count as failures and are reported as, for example, "ret==4". Any
            // other code counts as loaded, even if no ads came back.
            if (info.errorCode == -1 || info.errorCode == 4) {
                listener.onFailed("ret==" + info.errorCode);
            } else {
                listener.onAdLoaded(info);
            }
        } else {
            listener.onFailed("AdRation is null");
        }
    }

    public static AdConfigApi getInstance() {
        if (instance == null) {
            synchronized (AdConfigApi.class) {
                instance = new AdConfigApi();
            }
        }
        return instance;
    }

    /**
     * listener is called without a null check, so callers must pass one.
     */
    public void requestConfig(String mid, int width, int height, int adCount, final AdLoadListener listener) {
        Map<String, Object> args = new HashMap<>();
        JSONObject config = buildRequest(mid, width, height, adCount);
        // The whole request body travels encrypted in the single "data" field, which is the only
        // field posted.
        String data = XorCipher.getInstance().encrypt(config.toString());
        args.put("data", data);
        Logger.d("YdSDK-API", "URL: http://www.adserver.example:8081/yd3/mediaconfig/v/3");
        Logger.d("YdSDK-API", "RequestData: " + args.get("data"));
        SdkVersionInfo.getInstance().post("http://www.adserver.example:8081/yd3/mediaconfig/v/3", args, new ResponseCallback() {

            @Override
            public void onError(Exception e) {
                listener.onFailed(e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                Logger.d("YdSDK-API", "ResponseData: " + result);
                // A body that JsonParser cannot turn into an object fails with a fixed message and
                // never reaches AdParser.
                JSONObject json = JsonParser.parse(result);
                if (json != null) {
                    parseResponse(json, listener);
                } else {
                    listener.onFailed("config response is null");
                }
            }
        });
    }
}
