/*
 * Sends GET and POST requests through one shared asynchronous client and reports their progress to
 * a single listener, using an int tag chosen by the caller. Each call turns a parameter object
 * into request fields by reflection, shows this instance's loading dialog when the request starts,
 * and dismisses it when the request fails or finishes. The three request methods build the same
 * kind of handler. They differ in the HTTP verb, in which success callback they use, and in what
 * extra failure work they do. A 401 from a GET shows a toast and clears the stored login at most
 * once every ten seconds, across all instances.
 */
package cn.jaldavik.system.net;

import android.content.Context;
import android.text.TextUtils;

import cn.jaldavik.system.R;
import cn.jaldavik.system.dialog.Loading;
import cn.jaldavik.system.util.LibUtils;
import cn.jaldavik.system.util.Toasty;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;

import org.apache.http.Header;

/**
 * Http请求工具类
 */
public class HttpUtils {

    private Context mContext;
    /**
     * Static, so every instance sends through this one client, and the timeout and connection
     * limit set once in the static block below apply to every request.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Each instance has its own dialog. Requests that overlap on the same instance share it, so
     * the first one to fail or finish hides it for all of them.
     */
    private Loading loadingDialog;
    private String TAG = "HttpUtils";
    /**
     * Only one listener is held per instance, and setting a new one replaces the old. Every
     * callback checks it for null, so requests also run with no listener.
     */
    public OnHttpCallListener onHttpCallListener;

    static {
        //设置请求超时时间
        client.setTimeout(10000);
        //设置并发请求数
        client.setMaxConnections(10);
    }

    public HttpUtils(Context context) {
        this.mContext = context;
        loadingDialog = new Loading(context);
    }

    /**
     * Length of the 401 throttle window, in milliseconds.
     */
    private static final int SHORTEST_TIME = 10000; // 10秒

    /**
     * Static, so the throttle covers all instances. Its starting value of 0 means the first 401 is
     * always handled.
     */
    private static long lastErrorTime = 0L;

    /**
     * 参数转化
     *
     * @param object 传入的请求参数
     * @return 打包好的请求参数
     */
    private RequestParams obj2Params(Object object) {
        // The parameters are encoded as UTF-8 when they are sent.
        RequestParams params = new RequestParams();
        params.setContentEncoding("UTF-8");
        // A null object gives empty parameters, and the request is still sent.
        if (object == null) {
            return params;
        }
        // 传入的对象不为空
        else if (object != null) {
            // Only fields declared on the object's own runtime class are read; superclass fields
            // are not. Each field name becomes a key. A field that reflection cannot read throws;
            // the exception is logged, the field is left out, and the loop goes on to the next
            // field.
            Field[] fields = object.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                try {
                    String key = fields[i].getName();
                    // 跳过内部类对外部类的引用
                    if ("this$0".equalsIgnoreCase(key))
                        continue;
                    params.put(key, fields[i].get(object));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }


    /**
     * tag is passed back unchanged to every listener callback, so the caller can tell which
     * request a callback belongs to. Only get handles 401.
     */
    public void get(Object params, String url, int tag) {
        try {
            RequestParams requestParams = obj2Params(params);
            if (requestParams != null) {
                // The parameters go into the GET query string. The handler callbacks below run in
                // the library's order: start, then success or failure, then finish.
                client.get(mContext, url, requestParams, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // api接口返回401时，提示并清除登录信息
                        if (statusCode == 401) {
                            // Example: a 401 at t=0 shows the toast and clears the login. Another
                            // at t=4000 ms is ignored, because 4000 < 10000. One at t=12000 is
                            // handled again.
                            long cur = System.currentTimeMillis();
                            if ((cur - lastErrorTime) >= SHORTEST_TIME) {
                                lastErrorTime = cur;
                                Toasty.show("当前账号已在另一处登录，请重新登录");
                                // Deletes the saved token file and resets the in-memory account
                                // fields, so later requests go out without the old login.
                                LibUtils.clear_token();
                            }
                        }
                        String errorMessage = error.getMessage();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            errorMessage.contains("refused");
                        }
                        // The listener hears onError for every failure status, including 401,
                        // after any logout handling above.
                        if (onHttpCallListener != null)
                            onHttpCallListener.onError(tag);

                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (onHttpCallListener != null)
                            onHttpCallListener.onFinish(tag);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The dialog is shown before the listener's onStart, so a listener can
                        // rely on it already being visible.
                        loadingDialog.show();
                        if (onHttpCallListener != null)
                            onHttpCallListener.onStart(tag);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // The body is decoded with the platform default charset. A null body
                            // throws here, and the catch below reports it as an error.
                            String data = new String(responseBody);
                            if (onHttpCallListener != null)
                                onHttpCallListener.onSuccess(data, tag);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (onHttpCallListener != null)
                                onHttpCallListener.onError(tag);
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // If building or sending the request throws, only the dialog is dismissed. No listener
            // callback fires, and unlike the POST methods, no toast is shown.
            e.printStackTrace();
            loadingDialog.dismiss();
        }
    }

    public void post(Object params, String url, int tag) {
        try {
            RequestParams requestParams = obj2Params(params);
            if (requestParams != null) {
                // The same handler as get, except that the parameters go in the request body and
                // there is no 401 branch.
                client.post(mContext, url, requestParams, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        String errorMessage = error.getMessage();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            errorMessage.contains("refused");
                        }
                        if (onHttpCallListener != null)
                            onHttpCallListener.onError(tag);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (onHttpCallListener != null)
                            onHttpCallListener.onFinish(tag);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                        if (onHttpCallListener != null)
                            onHttpCallListener.onStart(tag);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String data = new String(responseBody);
                            if (onHttpCallListener != null)
                                onHttpCallListener.onSuccess(data, tag);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (onHttpCallListener != null)
                                onHttpCallListener.onError(tag);
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            // A synchronous failure while posting also shows the generic server-error string to
            // the user.
            Toasty.show(R.string.net_server_error);
        }

    }


    /**
     * Same as post, except that success is delivered through onSuccessWithStatus together with the
     * HTTP status code.
     */
    public void postWithStatus(Object params, String url, int tag) {
        try {
            RequestParams requestParams = obj2Params(params);
            if (requestParams != null) {
                // The request is built exactly as in post. Only the success callback below
                // differs.
                client.post(mContext, url, requestParams, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        String errorMessage = error.getMessage();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            errorMessage.contains("refused");
                        }
                        if (onHttpCallListener != null)
                            onHttpCallListener.onError(tag);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (onHttpCallListener != null)
                            onHttpCallListener.onFinish(tag);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        loadingDialog.show();
                        if (onHttpCallListener != null)
                            onHttpCallListener.onStart(tag);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String data = new String(responseBody);
                            if (onHttpCallListener != null)
                                onHttpCallListener.onSuccessWithStatus(statusCode, data, tag);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (onHttpCallListener != null)
                                onHttpCallListener.onError(tag);
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            Toasty.show(R.string.net_server_error);
        }

    }

    /**
     * Takes effect for callbacks that fire after this call, including those of requests already in
     * flight, because each handler reads the field when it fires.
     */
    public void setOnHttpCallListener(OnHttpCallListener onHttpCallListener) {
        this.onHttpCallListener = onHttpCallListener;
    }

    /**
     * get and post report success through onSuccess, and postWithStatus through
     * onSuccessWithStatus. onError and onFinish can both fire for one request.
     */
    public interface OnHttpCallListener {
        /**
         * Called once per request, before it is sent, and after the loading dialog appears.
         */
        public void onStart(int tag);

        public void onSuccess(String string, int tag);

        public void onSuccessWithStatus(int statusCode, String string, int tag);

        public void onError(int tag);

        public void onFinish(int tag);
    }

}
