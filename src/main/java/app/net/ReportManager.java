/*
 * Sends ad event reports. Impressions, clicks, errors, impression effects and other effects all go
 * through sendLog. sendLog takes the first key-value entry of the caller's AdCandidate and builds
 * a JSON payload from that entry plus device fields. It encrypts the payload with XorCipher into a
 * URL query and issues a GET on a background executor, ignoring the response. The public report
 * methods store their arguments in fields and call sendLog while holding the instance lock, so one
 * report's fields cannot be replaced by another's before they are read. Video-end reports are
 * issued directly and hand their result to the caller's callback.
 */
package app.net;

import ad.common.UserSession;
import ad.model.AdCandidate;
import ad.model.AdKeyValue;

import app.image.SdkVersionInfo;
import app.sdk.net.ResponseCallback;
import app.util.AppConfig;
import app.util.XorCipher;
import app.util.DeviceInfo;
import app.util.SchedulerHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报（异步上报）
 */
public class ReportManager {

    private static ReportManager instance;

    /**
     * The entry that sendLog picked last. buildVideoParams reads it, so a video-end report carries
     * the most recently reported candidate, or placeholders if none has been reported.
     */
    private AdKeyValue adPlace;

    private AdCandidate adConfig;

    /**
     * errorCode and errorMessage are set only by reportError and read only for action 3.
     */
    private String errorCode;

    private String errorMessage;

    /**
     * 拼接上报的URL
     *
     * @param mid     广告位
     * @param uid     广告源
     */
    private String buildLogUrl(AdKeyValue adPlace, String mid, String uid, int adCount) {
        // Maps type to advertiserId, value to adPlaceId and key to appId, and maps level to both
        // type and adKind. adPlace must be non-null, which sendLog checks before calling.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("advertiserId", adPlace.type);
            json.putOpt("adPlaceId", adPlace.value);
            json.putOpt("appId", adPlace.key);
            json.putOpt("type", adPlace.level);
            json.putOpt("uid", uid);
            json.putOpt("mid", mid); // 广告位ID
            json.putOpt("os", "ANDROID");
            json.putOpt("oaid", AppConfig.oaid);
            json.putOpt("osv", DeviceInfo.getOsVersion());
            json.putOpt("make", DeviceInfo.getMake());
            json.putOpt("brand", DeviceInfo.getBrand());
            json.putOpt("model", DeviceInfo.getModel());
            json.putOpt("width", DeviceInfo.getScreenWidth());
            json.putOpt("height", DeviceInfo.getScreenHeight());
            json.putOpt("imei", DeviceInfo.getImei());
            json.putOpt("deviceType", DeviceInfo.isTablet() ? 2 : 1);
            json.putOpt("androidid", DeviceInfo.getAndroidId());
            json.putOpt("cType","2");
            json.putOpt("ts", System.currentTimeMillis());
            json.putOpt("adKind", adPlace.level);
            json.putOpt("adCount", adCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "http://www.adserver.example:8081/yd3/log/v/3?" + XorCipher.getInstance().encrypt(json.toString());
    }

    /**
     * 上报数据：点击、展现、错误
     */
    private JSONObject buildBasicParams(AdKeyValue adPlace, String mid, String pid) {
        JSONObject json = new JSONObject();

        try {
            AdKeyValue value = adPlace;
            // A missing place becomes an empty placeholder with level 0, so a video-end report can
            // still be built before any other report has run.
            if (value == null) {
                value = new AdKeyValue();
                value.value = "";
                value.level = 0;
            }
            json.putOpt("advertiserId", value.type);
            json.putOpt("adPlaceId", value.value);
            json.putOpt("device_id", DeviceInfo.getImei());
            json.putOpt("androidid", DeviceInfo.getAndroidId());
            json.putOpt("ts", System.currentTimeMillis());
            json.putOpt("advtp", value.level);
            json.putOpt("oaid", AppConfig.oaid);
            json.putOpt("pid", pid);
            json.putOpt("mid", mid);
            json.putOpt("os", "ANDROID");
            json.putOpt("osv", DeviceInfo.getOsVersion());
            json.putOpt("make", DeviceInfo.getMake());
            json.putOpt("model", DeviceInfo.getModel());
            json.putOpt("is_dd", "0");
            json.putOpt("ctype", DeviceInfo.getNetworkType());
            json.putOpt("rf", "0");
            json.putOpt("adKind", value.level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private JSONObject buildVideoParams(String mid, String pid, String vuid) {
        // Reads the shared adPlace field rather than an argument, so the result depends on the
        // last sendLog run.
        JSONObject json = buildBasicParams(adPlace, mid, pid);
        try {
            json.putOpt("vuid", vuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 上报有效数据
     *
     * @param action 1 展现，2 点击，3 错误，4 展现效果，其他为效果上报
     */
    private synchronized void sendLog(final int action, final String mid, final String uid, final int adCount) {
        // Nothing is sent when the candidate or its extras list is missing or empty, or when the
        // first entry is null.
        if (adConfig == null || adConfig.extras == null || adConfig.extras.size() == 0) {
            return;
        }
        adPlace = adConfig.extras.get(0);
        if (adPlace == null) {
            return;
        }
        // The task runs later: it reads this report's values, not the fields a later report overwrites.
        final AdKeyValue place = adPlace;
        final String code = errorCode, message = errorMessage;
        SchedulerHolder.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String url;
                // Actions 1, 2 and 4 send the same basic payload to different endpoints. Action 3
                // adds the error code and message. Every other value uses the longer log payload,
                // which also carries adCount.
                if (1 == action){
                    // 新上报类型
                    url = "http://www.adserver.example:8082/log/newMimpr/v3?" + XorCipher.getInstance().encrypt(buildBasicParams(place,mid,uid).toString());
                }else if (4 == action){
                    // 新上报类型
                    url = "http://www.adserver.example:8082/log/newImprEffect/v/3?" + XorCipher.getInstance().encrypt(buildBasicParams(place,mid,uid).toString());
                }else if (2 == action){
                    // 新上报类型
                    url = "http://www.adserver.example:8082/log/newMclick/v3?" + XorCipher.getInstance().encrypt(buildBasicParams(place,mid,uid).toString());
                }else if (3 == action){
                    // 新上报类型
                    JSONObject json = buildBasicParams(place,mid,uid);
                    try {
                        json.putOpt("code",code);
                        json.putOpt("message",message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    url = "http://www.adserver.example:8082/log/newErrorLog/v3?" + XorCipher.getInstance().encrypt(json.toString());
                }else {
                    url = buildLogUrl(place, mid, uid, adCount);
                }
                // Both callbacks are empty, so a failed report is neither retried nor surfaced.
                SdkVersionInfo.getInstance().get(url, new ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
            }
        });
    }

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                instance = new ReportManager();
            }
        }
        return instance;
    }

    /**
     * 上报点击
     */
    public synchronized void reportClick(String mid,String pid,AdCandidate adConfig){
        // reportClick, reportImpression, reportError and reportImprEffect fix adCount at 1, while
        // reportEffect passes its type through as adCount.
        this.adConfig = adConfig;
        sendLog(2,mid,pid,1);
    }

    /**
     * 上报展现
     */
    public synchronized void reportImpression(String mid,String pid,AdCandidate adConfig){
        this.adConfig = adConfig;
        sendLog(1,mid,pid,1);
    }
    /**
     * The error fields stay set after this call, but only action 3 reads them.
     */
    public synchronized void reportError(String mid, String pid, AdCandidate adConfig, String code,String message){
        this.adConfig = adConfig;
        this.errorCode = code;
        this.errorMessage = message;
        sendLog(3,mid,pid,1);
    }

    public synchronized void reportEffect(String mid,String pid,AdCandidate adConfig,int type){
        this.adConfig = adConfig;
        sendLog(0,mid,pid,type);
    }

    public synchronized void reportImprEffect(String mid,String pid,AdCandidate adConfig){
        this.adConfig = adConfig;
        sendLog(4,mid,pid,1);
    }

    /**
     * 上报视频播放完成
     */
    public synchronized void reportVideoEnd(String mid, String pid, ResponseCallback callback){
        // Unlike sendLog, this builds and sends the URL directly instead of on the executor. It
        // adds vuid from UserSession to the basic payload, and the caller's callback receives the
        // outcome.
        String url = "http://www.adserver.example:8082/log/newVideoEnd?" + XorCipher.getInstance().encrypt(buildVideoParams(mid,pid, UserSession.getUserId()).toString());
        SdkVersionInfo.getInstance().get(url, callback);
    }
}
