/*
 * Builds request headers from device info and sends requests through HttpClient, decoding each
 * successful body into the form the caller's callback expects. request wraps the callback. When
 * AdConfig.sdkVersion is "1", the JSON string is decoded to raw bytes for onRawSuccess. Otherwise
 * it is parsed into the class given by the callback's first generic type argument and passed to
 * onSuccess; the sign is passed along either way. Failures and errors are forwarded unchanged, and
 * a JSONException while decoding becomes onFailure with code -1.
 */
package app.reward;

import app.ads.config.AdConfig;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class HttpHelper {


    /**
     * Uses index twice: to pick an interface the instance's class implements directly, and to pick
     * that interface's type argument. With 0 and a callback implementing HttpCallback<Foo>, this
     * yields Foo. A raw interface makes the cast throw ClassCastException.
     */
    public static Class<?> getTypeArgClass(Object instance, int index) {
        // getGenericInterfaces:获得实现接口的泛型
        Type type = instance.getClass().getGenericInterfaces()[index];
        return resolveClass(((ParameterizedType) type).getActualTypeArguments()[index], index);
    }

    /**
     * Descends through nested type arguments at the same index: with index 0, List<Map<String,
     * Integer>> gives Map<String, Integer>, then String. Wildcards and type variables end in the
     * exception.
     */
    public static Class<?> resolveClass(Type type, int index) {
        if (type instanceof Class) {
            return ((Class<?>) type);
        } else if (type instanceof ParameterizedType) {
            return resolveClass(((ParameterizedType) type).getActualTypeArguments()[index], index);
        } else {
            // type may be null here, since instanceof is false for null; the guard only keeps the
            // message from failing.
            String className = type == null ? "null" : type.getClass().getName();
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, but <"
                    + type + "> is of type " + className);
        }
    }


    /**
     * Returns an empty map when AdConfig.deviceInfo is null. Oaid-Id repeats the device id,
     * Version-Identifier repeats Version-Code, and Imei-Id and Brand-Identifier are always empty.
     */
    public static Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        DeviceInfo deviceInfo = AdConfig.deviceInfo;
        if (deviceInfo != null) {
            headers.put("App-Name", deviceInfo.getAppName());
            headers.put("App-Package", AdConfig.deviceInfo.getPackageName());
            headers.put("App-Version", AdConfig.deviceInfo.getAppVersion());
            headers.put("Version-Code", AdConfig.deviceInfo.getVersionCode());

            headers.put("M-Brand", AdConfig.deviceInfo.getBrand());
            headers.put("M-Model", AdConfig.deviceInfo.getModel());

            headers.put("System-Version", AdConfig.deviceInfo.getSystemVersion());
            headers.put("Device-Id", AdConfig.deviceInfo.getDeviceId());
            headers.put("Sdk-Version", AdConfig.deviceInfo.getSdkVersion());
            headers.put("Imei-Id", "");
            headers.put("Oaid-Id", AdConfig.deviceInfo.getDeviceId());
            headers.put("Brand-Identifier", "");
            headers.put("Version-Identifier", AdConfig.deviceInfo.getVersionCode());
            headers.put("Data-Bind-Bytes", AdConfig.sdkVersion);
        }
        return headers;
    }


    public static <T> void request(String url, Map<String, String> header, final HttpCallback<T> callback) {
        HttpClient.getInstance().send(url, header, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String url, HttpData httpData) {
                try {
                    if (callback != null) {
                        JsonCodec codec = JsonCodec.getInstance();

                        /// 执行解码
                        if (AdConfig.sdkVersion.equals("1")) {
                            byte[] data = codec.decodeRaw(httpData.getJsonStr());
                            callback.onRawSuccess(url, data, httpData.getSign());
                        } else {
                            // 获取泛型类型
                            Class type = getTypeArgClass(callback, 0);
                            Object data = codec.parse(httpData.getJsonStr(), type);
                            callback.onSuccess(url, data, httpData.getSign());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(url, -1, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String url, int code, String message) {
                if (callback != null) {
                    callback.onFailure(url, code, message);
                }
            }

            @Override
            public void onError(String url, int code, String message) {
                if (callback != null) {
                    callback.onError(url, code, message);
                }
            }
        });
    }


}
