package cn.jaldavik.system.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * 网络请求返回结果
 */

public class NetResult {
    /**
     * HTTP的回应状态
     */
    public int httpCode;
    /**
     * 服务器返回的错误码
     */
    public int code;
    /**
     * 服务器返回的消息
     */
    public String msg;

    //全局定义结果值，1为成功，2为登出，0为错误
    public static int SUCCESS = 1;
    public static int LOGOUT = 2;
    public static int ERROR = 0;


    /**
     * 返回的json数据
     */
    public JSONObject json;

    /**
     * Every getter reads json directly, so it must be set first. A missing key gives null here.
     */
    public JSONObject getAttributes() {
        //获取attributes内的json对象
        JSONObject jsonObject = json.getJSONObject("attributes");
        return jsonObject;
    }

    public JSONObject getJsonObj() {
        JSONObject jsonObject = json.getJSONObject("obj");
        return jsonObject;
    }

    /**
     * Converts the whole response object, not a "rows" or "obj" entry.
     */
    public <T> T getList(Class<T> clazz) {
        T t = json.toJavaObject(clazz);
        return t;
    }

    public <T> T getObj(Class<T> clazz) {
        T t = json.getObject("obj", clazz);
        return t;
    }

    public String getObj() {
        String t = json.getString("obj");
        return t;
    }

    public <T> T getAttributes(Class<T> clazz) {
        T t = json.getObject("attributes", clazz);
        return t;
    }


    /**
     * A missing "rows" key yields an immutable empty list rather than null.
     */
    public <T> List<T> getRow(Class<T> clazz) {

        if (json.containsKey("rows")) {
            return JSON.parseArray(json.getString("rows"), clazz);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * 分页 总数
     */
    public int getTotal() {
        // Returns 0 when "total" is absent.
        return json.getIntValue("total");
    }


}
