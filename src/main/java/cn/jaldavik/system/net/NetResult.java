/*
 * Holds one parsed server response: the HTTP status, the server's code and message, and the raw
 * JSON. Typed accessors read the "obj", "attributes", "rows" and "total" keys from that JSON. The
 * json field must be set before any getter is called.
 */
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

    public JSONObject getAttributes() {
        //获取attributes内的json对象
        return json.getJSONObject("attributes");
    }

    public JSONObject getJsonObj() {
        return json.getJSONObject("obj");
    }

    /**
     * Converts the whole JSON into the given type, for example NetResultList with its rows and
     * total.
     */
    public <T> T getList(Class<T> clazz) {
        return json.toJavaObject(clazz);
    }

    public <T> T getObj(Class<T> clazz) {
        return json.getObject("obj", clazz);
    }

    public String getObj() {
        return json.getString("obj");
    }

    public <T> T getAttributes(Class<T> clazz) {
        return json.getObject("attributes", clazz);
    }


    public <T> List<T> getRow(Class<T> clazz) {

        // With no "rows" key, this returns an immutable empty list rather than null.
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
        // fastjson returns 0 when "total" is missing.
        return json.getIntValue("total");
    }


}
