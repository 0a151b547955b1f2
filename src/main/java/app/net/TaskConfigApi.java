/*
 * Fetches a third-party task configuration. requestConfig encrypts the caller's parameters into a
 * single "param" field and posts them with a task-version header. parseResponse turns the reply
 * into either the JSON object held under "data" or a failure string for the callback.
 */
package app.net;

import android.text.TextUtils;

import ad.callback2.JsonCallback;

import app.image.SdkVersionInfo;
import app.sdk.net.JsonBuilder;
import app.sdk.net.ResponseCallback;
import app.util.XorCipher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskConfigApi {

    private static TaskConfigApi instance;

    public static TaskConfigApi getInstance(){
        if (instance == null){
            synchronized (TaskConfigApi.class){
                instance = new TaskConfigApi();
            }
        }
        return instance;
    }

    /**
     * 构造加密后的请求参数
     */
    private Map<String, Object> buildParams(Map<String, Object> data) {
        // JsonBuilder turns the map into JSON, which is encrypted as a whole; the original keys
        // are not sent separately.
        Map<String, Object> params = new HashMap<>();
        JSONObject json = JsonBuilder.build(data);
        params.put("param", XorCipher.getInstance().encrypt(json.toString()));
        return params;
    }

    private void parseResponse(String response,JsonCallback callback){
        if (TextUtils.isEmpty(response)){
            callback.onFailed("config response is null");
            return;
        }
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailed("config response is null");
            return;
        }
        // optInt gives 0 when code is missing, so only an explicit 200 passes.
        int code = json.optInt("code");
        if (code != 200){
            callback.onFailed("服务异常");
            return;
        }
        // data is read as a string and parsed again. When it is absent, optString yields an empty
        // string, the parse throws, and the caller gets onFailed.
        String value = json.optString("data");
        // The catch also covers exceptions thrown inside the callback's own onSuccess, which then
        // receives onFailed as well.
        try {
            callback.onSuccess(new JSONObject(value));
        }catch (Exception e){
            callback.onFailed("服务异常");
            e.printStackTrace();
        }
    }

    /**
     * With a null callback the request is still sent, but its result is discarded.
     */
    public void requestConfig(Map<String, Object> paramMap, final JsonCallback callback){
        Map<String, String> header = new HashMap<>();
        header.put("task-version", "1.8");
        SdkVersionInfo.getInstance().postWithHeaders("https://nr.adserver.example/task/thirdConfigure", header, buildParams(paramMap), new ResponseCallback() {
            @Override
            public void onError(Exception e) {
                if (callback != null){
                    callback.onFailed("网络错误");
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null){
                    parseResponse(result,callback);
                }
            }
        });
    }
}
