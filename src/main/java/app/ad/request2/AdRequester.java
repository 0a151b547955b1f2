/*
 * Sends one ad request to a fixed HTTP endpoint and turns the answer into ad views or into an
 * AdError for the caller's listener. requestAds stores the request's values in the single shared
 * instance, builds a JSON body of slot, user and device fields, and posts it encrypted with
 * XorCipher under a "data" form field. On success the stored values are restored, and
 * parseResponse decrypts the reply, checks its ret code and hands the parsed ads to an
 * AdViewBuilder. Every failure goes to the listener's onAdDataLoaded instead.
 */
package app.ad.request2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.ad.error.AdError;
import app.sdk.net.ResponseCallback;
import app.image.SdkVersionInfo;
import app.util.AppConfig;
import app.util.XorCipher;
import app.util.DeviceInfo;
import app.util.Logger;
import ad.callback2.AdEventListener;
import ad.common.UserSession;
import ad.launch.AdParser;
import ad.launch.AdViewBuilder;
import ad.model.AdInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequester {

    private String placementId;
    private int adType;
    private WeakReference<Context> contextRef;
    private int adCount;
    /**
     * Ads parsed from the most recent response whose ret was "0"; each such response replaces the
     * list.
     */
    public List<AdInfo> adInfos;
    /**
     * The view builder created for the most recent non-empty ad list; each successful response
     * replaces it.
     */
    public AdViewBuilder loader;
    /**
     * One shared instance, so the request fields above hold whichever call wrote them last.
     */
    private static AdRequester instance;
    private int width, height;

    private AdRequester() {
    }

    /**
     * Creates the instance lazily on the first call; later calls return the same object.
     */
    public static AdRequester getInstance() {
        if (instance == null) {
            synchronized (AdRequester.class) {
                instance = new AdRequester();
            }
        }
        return instance;
    }

    public void requestAds(WeakReference<Context> contextRef, String placementId, int adType,
                           String slotId, String sourceId,
                           int width, int height, int adCount,
                           final AdEventListener listener) {
        // The values go into fields before buildRequestParams runs, because that method reads
        // adCount, width, height and contextRef from the fields rather than from its parameters.
        this.contextRef = contextRef;
        this.placementId = placementId;
        this.adType = adType;
        this.width = width;
        this.height = height;
        this.adCount = adCount;

        JSONObject root = buildRequestParams(slotId, sourceId);
        Map<String, Object> params = new HashMap<>();
        // The whole JSON body travels as one encrypted string under the key "data"; parseResponse
        // reads the reply with the same key and the same cipher.
        params.put("data", XorCipher.getInstance().encrypt(root.toString()));
        String url = "http://ads.example:8081/yd3/mview/v/3";
        // The callback captures this call's own arguments, so onSuccess can restore them even
        // after another request has overwritten the shared fields.
        SdkVersionInfo.getInstance().post(url, params, new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                // Every slot shares this requester: its answer is set up with its own request's values.
                AdRequester.this.contextRef = contextRef;
                AdRequester.this.placementId = placementId;
                AdRequester.this.adType = adType;
                AdRequester.this.width = width;
                AdRequester.this.height = height;
                dispatchResponse(AdRequester.this, body, listener);
            }

            @Override
            public void onError(Exception e) {
                // Transport failures are logged and reported with code 0 and the exception's
                // message; nothing is reported when no listener was given.
                Logger.e(e.getMessage());
                if (listener == null) return;
                listener.onAdDataLoaded(new AdError(e.getMessage()));
            }

        });
    }


    /**
     * Builds the request JSON from the slot and source ids, the user id, device and app details,
     * and the requested image size. A JSONException is only printed, so a partly filled object can
     * still be returned.
     */
    private JSONObject buildRequestParams(String slotId, String sourceId) {
        String packageName = DeviceInfo.getPackageName();
        // Missing package or app names are sent as empty strings rather than left out, because
        // putOpt skips null values.
        if (TextUtils.isEmpty(packageName)) {
            packageName = "";
        }
        String appName = DeviceInfo.getAppName();
        if (TextUtils.isEmpty(appName)) {
            appName = "";
        }
        JSONObject root = new JSONObject();
        try {
            root.putOpt("version", "4.2");
            root.putOpt("c_type", "2");

            root.putOpt("mid", slotId);
            root.putOpt("vuid", UserSession.getUserId());

            root.putOpt("uid", sourceId);
            root.putOpt("os", "ANDROID");
            root.putOpt("mac", DeviceInfo.getMac());
            root.putOpt("osv", DeviceInfo.getOsVersion());
            root.putOpt("osl", Build.VERSION.SDK);
            root.putOpt("language", Locale.getDefault().getLanguage());
            root.putOpt("networktype", DeviceInfo.getNetworkType());

            root.putOpt("make", DeviceInfo.getMake());
            root.putOpt("brand", DeviceInfo.getBrand());
            root.putOpt("model", DeviceInfo.getModel());

            // Device type is 2 for tablets and 1 otherwise.
            root.putOpt("devicetype", DeviceInfo.isTablet() ? 2 : 1);
            root.putOpt("imei", DeviceInfo.getImei());
            root.putOpt("imsi", DeviceInfo.getImsi());
            root.putOpt("oaid", AppConfig.oaid);
            root.putOpt("remoteip", DeviceInfo.getIp());
            root.putOpt("androidid", DeviceInfo.getAndroidId());

            // adCount is sent only when positive; requests made through AdRequestTask.Builder
            // always carry at least 1.
            if (this.adCount > 0) {
                root.putOpt("adCount", this.adCount);
            }

            // Screen density comes from the stored context's resources, while the screen size
            // fields below come from DeviceInfo.
            root.putOpt("dpi", contextRef.get().getResources().getDisplayMetrics().densityDpi);
            root.putOpt("width", DeviceInfo.getScreenWidth());
            root.putOpt("height", DeviceInfo.getScreenHeight());
            root.putOpt("orientation", DeviceInfo.getOrientation());
            root.putOpt("appid", packageName);
            root.putOpt("appname", appName);
            root.putOpt("appver", DeviceInfo.getVersionName());
            root.putOpt("ua", DeviceInfo.getUserAgent());
            // ts is the send time in epoch milliseconds.
            root.putOpt("ts", System.currentTimeMillis());

            // The ad size asked for goes in a nested "image" object, separate from the screen
            // width and height above; unset sizes are sent as 0.
            JSONObject childImage = new JSONObject();
            childImage.putOpt("width", this.width);
            childImage.putOpt("height", this.height);
            root.put("image", childImage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    /**
     * Turns a raw response body into ads or an error. Each failure path reports exactly one
     * AdError and returns, and with a null listener the body is not read at all.
     */
    private void parseResponse(String body, AdEventListener adEventListener) {
        if (adEventListener == null) return;
        if (TextUtils.isEmpty(body)) {
            adEventListener.onAdDataLoaded(new AdError("return null-string response"));
            return;
        }
        try {
            JSONObject response = new JSONObject(body);
            // The reply carries its payload as an encrypted string under "data"; a missing or
            // empty field ends in the "data=null" error in the else branch below.
            String encryptedMsg = response.optString("data");
            if (!TextUtils.isEmpty(encryptedMsg)) {
                String decryptedStr = XorCipher.getInstance().decrypt(encryptedMsg);
                // A payload that decrypts to nothing is reported the same way as a missing data
                // field.
                if (TextUtils.isEmpty(decryptedStr)) {
                    adEventListener.onAdDataLoaded(new AdError(0, "data=null"));
                    return;
                }
                JSONObject data = new JSONObject(decryptedStr);
                String ret = data.optString("ret");
                // Only the string "0" counts as success; a missing ret and any other value both
                // report "ret=-1", e.g. ret "5" gives "(0) ret=-1".
                if (TextUtils.isEmpty(ret)) {
                    adEventListener.onAdDataLoaded(new AdError(0, "ret=-1"));
                    return;
                } else {
                    if (ret.equals("0")) {
                        // The list is parsed from the payload's "adInfos" array; an empty list
                        // ends with an error instead of building views.
                        adInfos = AdParser.getInstance().parseAds(data.optJSONArray("adInfos"));
                        if (adInfos.size() != 0) {
                            // The builder receives the values restored in onSuccess together with
                            // the listener; this method sends no success callback of its own.
                            loader = new AdViewBuilder();
                            loader.setup(contextRef, placementId, adInfos, adType, width, height, adEventListener);
                        } else {
                            adEventListener.onAdDataLoaded(new AdError("adInfoList is empty"));
                        }
                    } else {
                        adEventListener.onAdDataLoaded(new AdError(0, "ret=-1"));
                    }
                }
            } else {
                adEventListener.onAdDataLoaded(new AdError(0, "data=null"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            adEventListener.onAdDataLoaded(new AdError(e.getMessage()));
        }


    }


    /**
     * Static entry point that the response callback uses to run parseResponse on the given
     * requester.
     */
    public static void dispatchResponse(AdRequester requester, String body, AdEventListener listener) {
        requester.parseResponse(body, listener);
    }


}
