/*
 * JavaScript bridge for a WebView page. The page calls addBlackList with a JSON string naming a
 * callback; the bridge posts device and user identifiers to a server and passes the reply back to
 * that JavaScript function. The callback field is shared between the call and the asynchronous
 * reply, so addBlackList sets it before the request goes out. cancel lets the page close the
 * hosting activity.
 */
package app.web;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import ad.common.UserSession;
import app.image.SdkVersionInfo;
import app.sdk.net.ResponseCallback;
import app.util.AppConfig;
import app.util.XorCipher;
import app.util.DeviceInfo;
import app.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackListBridge {

    private WebView webView;
    /**
     * Weak, so the bridge does not keep a finished activity reachable.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Name of the page function that receives the result; when empty, no reply is sent.
     */
    private String callback;
    private String mid;

    public BlackListBridge(Activity activity, WebView webView, String mid) {
        this.activityRef = new WeakReference<>(activity);
        this.webView = webView;
        this.mid = mid;
    }

    /**
     * Builds the request object, encrypts its JSON text with XorCipher and posts it as the single
     * "data" parameter. A JSONException while filling fields is only logged, so the request is
     * still sent with the keys set before it.
     */
    private void requestBlackList() {

        JSONObject reqObj = new JSONObject();
        try {
            reqObj.putOpt("uid", DeviceInfo.getImei());
            reqObj.putOpt("mid", mid);
            reqObj.putOpt("aid", DeviceInfo.getAndroidId());
            reqObj.putOpt("oid", AppConfig.oid);
            reqObj.putOpt("vuid", UserSession.getUserId());
            reqObj.putOpt("version", "4.2");
            reqObj.putOpt("appid", DeviceInfo.getPackageName());
            reqObj.putOpt("imei", DeviceInfo.getImei());
            reqObj.putOpt("imsi", DeviceInfo.getImsi());
            reqObj.putOpt("androidid", DeviceInfo.getAndroidId());
            reqObj.putOpt("ts", System.currentTimeMillis());
            reqObj.putOpt("os", "ANDROID");
            reqObj.putOpt("osv", DeviceInfo.getOsVersion());
            reqObj.putOpt("model", DeviceInfo.getModel());
            reqObj.putOpt("brand", DeviceInfo.getBrand());
            reqObj.putOpt("networktype", DeviceInfo.getNetworkType());
            // 2 marks a tablet, 1 any other device.
            reqObj.putOpt("devicetype", DeviceInfo.isTablet() ? 2 : 1);
            reqObj.putOpt("make", DeviceInfo.getMake());
            reqObj.putOpt("mac", DeviceInfo.getMac());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("data", XorCipher.getInstance().encrypt(reqObj.toString()));
        // Logs the endpoint and the encrypted payload, not the plain request.
        Logger.d("YdSDK-API", "URL: http://ads.example:8081/yd3/user/black");
        Logger.d("YdSDK-API", "RequestData: " + params.get("data"));
        SdkVersionInfo.getInstance().post("http://ads.example:8081/yd3/user/black", params, new ResponseCallback() {
            @Override
            public void onError(Exception e) {
                // A network failure still calls back, with no argument.
                evaluateCallback("");
            }

            @Override
            public void onSuccess(String response) {

                Logger.d("YdSDK-API", "ResponseData: " + response);
                // Nothing is evaluated when the page gave no callback name.
                if (TextUtils.isEmpty(callback)) {
                    return;
                }

                if (!TextUtils.isEmpty(response)) {
                    evaluateCallback(response);
                } else {
                    evaluateCallback("");
                }
            }
        });
    }

    /**
     * Builds "name(arg)" and runs it in the page, using evaluateJavascript from KitKat on and a
     * javascript: URL before that; the returned value is ignored.
     */
    private void evaluateCallback(String result) {
        if (webView == null || TextUtils.isEmpty(callback)) {
            return;
        }
        String javascript = String.format("%s(%s)", callback, toJsArgument(result));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(javascript, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            webView.loadUrl("javascript:" + javascript);
        }
    }


    /**
     * Decides how the server reply appears as a JS argument. Valid JSON objects or arrays are
     * re-serialized as literals, any other text is quoted as a string, and empty text gives no
     * argument. For a callback cb, "{"a":1}" yields cb({"a":1}), "ok" yields cb("ok"), and ""
     * yields cb().
     */
    private static String toJsArgument(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        try {
            return new JSONObject(result).toString();
        } catch (JSONException ignored) {
        }
        try {
            return new JSONArray(result).toString();
        } catch (JSONException ignored) {
        }
        return JSONObject.quote(result);
    }

    /**
     * Called from page script; params such as {"callback":"onDone"} set the reply target. Empty or
     * invalid params keep the previous callback, invalid JSON is logged, and the request is still
     * sent.
     */
    @JavascriptInterface
    public void addBlackList(String params) {

        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject paramObj = new JSONObject(params);
                callback = paramObj.optString("callback", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestBlackList();
    }

    /**
     * Finishes the hosting activity only when it still exists and is not already finishing.
     */
    @JavascriptInterface
    public void cancel() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
