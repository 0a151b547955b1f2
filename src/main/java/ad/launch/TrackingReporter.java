/*
 * Sends ad tracking pings and a daily-active-user report. The report* methods take the notice URL
 * lists of an AdInfo and fill in placeholder macros with that ad's touch and size values. They
 * then hand the URLs to fireUrls, which issues a GET for each one and ignores the response.
 * scheduleDailyReport starts a PhoneStatePoller chain, and that chain ends in reportDau. reportDau
 * posts XOR-encrypted device identifiers and, on success, stores the current GMT+8 day.
 * scheduleDailyReport checks that stored day to skip a second report on the same day.
 */
package ad.launch;

import android.content.Context;
import android.text.TextUtils;

import app.image.SdkVersionInfo;
import app.image.SdkVersionInfoAlt;
import app.sdk.net.ResponseCallback;
import app.util.DeviceInfo;
import app.util.XorCipher;
import app.util.ServiceManager;

import ad.model.AdInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class TrackingReporter {

    private static TrackingReporter instance;

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static TrackingReporter getInstance() {
        if (instance == null) {
            synchronized (TrackingReporter.class) {
                instance = new TrackingReporter();
            }
        }
        return instance;
    }

    /**
     * Replaces size, touch and timestamp placeholders in a URL. Because widthPx and heightPx are
     * floats, they print with a decimal part: widthPx 720 turns __WIDTH__ into "720.0". The int
     * touch fields print plainly, so an unset downX gives "-999". __TS__ becomes the current epoch
     * milliseconds.
     */
    public String buildMacroUrl(String url, AdInfo info, int deepType) {
        String mxStr = String.valueOf(info.downX);
        String myStr = String.valueOf(info.downY);
        String cxStr = String.valueOf(info.upX);
        String cyStr = String.valueOf(info.upY);
        String winStr = String.valueOf(info.widthPx);
        String minhStr = String.valueOf(info.heightPx);
        int reqWidth = info.reqWidth;
        int reqHeight = info.reqHeight;
        String res = "";
        // Each touch value fills two placeholder spellings: downX fills both __DOWN_X__ and
        // _AZMX_, and upX fills both __UP_X__ and _AZCX_. The Y values work the same way.
        res = url.replaceAll("__REQ_WIDTH__",String.valueOf(reqWidth))
                .replaceAll("__REQ_HEIGHT__",String.valueOf(reqHeight))
                .replaceAll("__WIDTH__", winStr)
                .replaceAll("__HEIGHT__", minhStr)
                .replaceAll("__DOWN_X__", mxStr)
                .replaceAll("__DOWN_Y__", myStr)
                .replaceAll("__UP_X__", cxStr)
                .replaceAll("__UP_Y__", cyStr)
                .replaceAll("_AZMX_", mxStr)
                .replaceAll("_AZMY_", myStr)
                .replaceAll("_AZCX_", cxStr)
                .replaceAll("_AZCY_", cyStr)
                .replaceAll("__TS__", String.valueOf(System.currentTimeMillis()));
        // With a deepType of 0 or below, __VD__ stays in the URL unchanged.
        if (deepType > 0) {
            res = res.replaceAll("__VD__", String.valueOf(deepType));
        }
        return res;
    }

    /**
     * Fires the click notice URLs. Only when clickMode is 2 are they first passed through
     * replaceClickMacros. In every other mode they are sent exactly as stored.
     */
    public void reportClickUrls(AdInfo info) {
        if (info == null) {
            return;
        }

        List<String> clickUrls = new ArrayList<>();
        if (info.clickMode == 2) {
            List<String> urls = info.clickNoticeUrls;
            for (String url : urls) {
                String newUrl = replaceClickMacros(url, info);
                clickUrls.add(newUrl);
            }
        } else {
            clickUrls.addAll(info.clickNoticeUrls);
        }
        fireUrls(clickUrls);
    }

    /**
     * Returns early when the AdInfo or its play-end list is null or empty. Otherwise it
     * macro-expands each URL with buildMacroUrl and fires them. The close, play-start and skip
     * reporters follow the same pattern.
     */
    public void reportPlayEndUrls(AdInfo info, int deepType) {
        if (info == null)
            return;
        List<String> playEndUrls = new ArrayList<>();
        List<String> urls = info.playEndUrls;
        if (urls == null || urls.isEmpty())
            return;
        for (String url : info.playEndUrls) {
            String newUrl = buildMacroUrl(url, info,deepType);
            playEndUrls.add(newUrl);
        }
        fireUrls(playEndUrls);
    }

    public void reportCloseUrls(AdInfo info, int deepType) {
        if (info == null)
            return;
        List<String> closeUrls = new ArrayList<>();
        List<String> urls = info.closeUrls;
        if (urls == null || urls.isEmpty())
            return;
        for (String url : info.closeUrls) {
            String newUrl = buildMacroUrl(url, info,deepType);
            closeUrls.add(newUrl);
        }
        fireUrls(closeUrls);
    }

    public void reportPlayStartUrls(AdInfo info, int deepType) {
        if (info == null) {
            return;
        }
        List<String> playStartUrls = new ArrayList<>();
        List<String> urls = info.playStartUrls;
        if (urls == null || urls.isEmpty())
            return;
        for (String url : info.playStartUrls) {
            String newUrl = buildMacroUrl(url, info,deepType);
            playStartUrls.add(newUrl);
        }
        fireUrls(playStartUrls);
    }


    /**
     * The __R__ placeholders take the view size for both down and up positions. The __A__
     * placeholders take clickX and clickY for both. For example, widthPx 1080, heightPx 1920 and
     * clickX 50.5 give __R__CLICK__DOWN__X__ = "1080.0", __R__CLICK__UP__Y__ = "1920.0" and
     * __A__CLICK__UP__X__ = "50.5".
     */
    private String replaceClickMacros(String url,AdInfo info) {
        String rdxStr = String.valueOf(info.widthPx);
        String rdyStr = String.valueOf(info.heightPx);
        String rcxStr = String.valueOf(info.widthPx);
        String rcyStr = String.valueOf(info.heightPx);
        String adxStr = String.valueOf(info.clickX);
        String adyStr = String.valueOf(info.clickY);
        String acxStr = String.valueOf(info.clickX);
        String acyStr = String.valueOf(info.clickY);

        url = url.replaceAll("__R__CLICK__DOWN__X__", rdxStr)
                .replaceAll("__R__CLICK__DOWN__Y__", rdyStr)
                .replaceAll("__R__CLICK__UP__X__", rcxStr)
                .replaceAll("__R__CLICK__UP__Y__", rcyStr)
                .replaceAll("__A__CLICK__DOWN__X__", adxStr)
                .replaceAll("__A__CLICK__DOWN__Y__", adyStr)
                .replaceAll("__A__CLICK__UP__X__", acxStr)
                .replaceAll("__A__CLICK__UP__Y__", acyStr);
        return url;
    }

    public void reportSkipUrls(AdInfo info, int deepType) {
        if (info == null)
            return;
        List<String> skipUrls = new ArrayList<>();
        List<String> urls = info.skipUrls;
        if (urls == null || urls.isEmpty())
            return;
        for (String url : info.skipUrls) {
            String newUrl = buildMacroUrl(url, info,deepType);
            skipUrls.add(newUrl);
        }
        fireUrls(skipUrls);
    }

    /**
     * Impression and before-impression URLs are sent with no macro replacement.
     */
    public void reportImpressUrls(AdInfo info) {
        if (info == null) {
            return;
        }
        fireUrls(info.impressNoticeUrls);
    }

    public void reportBeforeImpressUrls(AdInfo info) {
        if (info == null) {
            return;
        }
        fireUrls(info.beforeImpressNoticeUrls);
    }

    /**
     * Fills the literal "{deepType}" placeholder and fires each URL. The braces are escaped
     * because replaceAll treats its first argument as a regular expression.
     */
    public void fireUrlsWithDeepType(List<String> rawUrls, int vrDeepType) {
        if (rawUrls == null)
            return;
        for (String url : rawUrls) {
            String newUrl = url.replaceAll("\\{deepType\\}", "" + vrDeepType);
            SdkVersionInfo.getInstance().get(newUrl, new ResponseCallback() {
                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    // Starts the daily DAU report unless it was already sent today.
    public void scheduleDailyReport(Context context) {
        // The stored day is compared with today's GMT+8 day. A match means today's full report
        // already succeeded, so nothing is scheduled.
        String currentDay = getCurrentDay();
        String latestReportDay = "";
        try {
            // A failure while reading the stored day is swallowed, leaving the default value, so a
            // report is scheduled.
            latestReportDay = ServiceManager.getInstance().getString("aAaBbCcEeDd", "");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(currentDay))
            return;
        if (latestReportDay.equals(currentDay))
            return;
        // Each call creates its own single-thread executor. The poller runs at once and then once
        // a day, and every run starts a fresh 5 s permission-polling Timer.
        ScheduledExecutorService schedule = Executors.newScheduledThreadPool(1);
        schedule.scheduleWithFixedDelay(new PhoneStatePoller(this, context), 0L, 1L, TimeUnit.DAYS);
    }

    /**
     * Sends the encrypted device-info JSON as the "data" form parameter. Only a successful type-1
     * report records today. The recorded day is checked only in scheduleDailyReport, so after a
     * type-0 report a later call to scheduleDailyReport on the same day can schedule another
     * report.
     */
    private void reportDau(int type) {
        Map<String, Object> params = new HashMap<>();
        JSONObject result = buildDeviceInfo();
        String deviceInfo = result.toString();
        if (TextUtils.isEmpty(deviceInfo))
            deviceInfo = "";
        else
            deviceInfo = XorCipher.getInstance().encrypt(deviceInfo);
        deviceInfo = TextUtils.isEmpty(deviceInfo) ? "" : deviceInfo;
        params.put("data", deviceInfo);
        SdkVersionInfoAlt.getInstance().post("http://www.log-server.example:8082/log/newDau", params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                // Only remember the day when the report carried full device info
                if (type == 1) {
                    ServiceManager.getInstance().putString("aAaBbCcEeDd", getCurrentDay());
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Static entry point that lets PermissionCheckTask reach the private reportDau.
     */
    public static void triggerDauReport(TrackingReporter reporter, int type) {
        reporter.reportDau(type);
    }

    /**
     * Formats the current instant as an eight-digit yyyyMMdd day in the GMT+8 zone, whatever the
     * device's own zone is. At 17:00 UTC, for example, this already returns the next calendar day.
     */
    public String getCurrentDay() {
        TimeZone tz = TimeZone.getTimeZone("GMT+8:00");
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        df.setTimeZone(tz);
        String date = df.format(new Long(System.currentTimeMillis()));
        if (TextUtils.isEmpty(date))
            date = "";
        return date;
    }

    /**
     * putOpt skips null values, so an identifier that DeviceInfo cannot supply is simply absent
     * from the JSON. Any exception is swallowed, and whatever keys were added before it are kept.
     */
    public JSONObject buildDeviceInfo() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.putOpt("imei", DeviceInfo.getImei());
            object.putOpt("imsi", DeviceInfo.getImsi());
            object.putOpt("androidid", DeviceInfo.getAndroidId());
        } catch (Exception e) {
        }
        return object;
    }

    /**
     * Sends one GET per URL. Success and failure are both ignored, and nothing is retried.
     */
    private void fireUrls(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int xc = 0; xc < list.size(); xc++) {
            String url = list.get(xc);
            SdkVersionInfo.getInstance().get(url, new ResponseCallback() {
                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }
}
