/*
 * Collects device and app details into a JSON object, posts it to a server at most once every ten
 * minutes, and passes the parsed reply to a sync callback. A single shared instance from
 * getInstance is also the runnable task. reportIfDue checks the user id and the throttle, records
 * the time and queues run on a task executor. run builds and optionally encodes the payload, then
 * enqueues a POST whose callback checks a header signature to set SyncStatus, updates the callback
 * and notifies listeners. The static fields lastSyncTime and reported are shared by the whole
 * process; in multi-process mode broadcasts carry the last sync time and reload requests between
 * processes.
 */
package com.bytedance.sdk.openadsdk.core.report;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.bykv.vk.component.ttvideo.mediakit.downloader.AVMDLRequest;
import com.bykv.vk.component.ttvideo.mediakit.medialoader.AVMDLDataLoaderConfigure;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.SdkGlobals;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.SdkState;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfoUtils;
import com.bytedance.sdk.openadsdk.core.device.DeviceUtils;
import com.bytedance.sdk.openadsdk.core.meta.MetaInfo;
import com.bytedance.sdk.openadsdk.core.net.NetClient;
import com.bytedance.sdk.openadsdk.core.process.ProcessConfig;
import com.bytedance.sdk.openadsdk.core.security.hash.Signer;
import com.bytedance.sdk.openadsdk.core.sync.SyncListeners;
import com.bytedance.sdk.openadsdk.extra.ExtraParams;

import common.callback.NetCallback;
import common.callback.NetResponse;
import common.headers.HeaderStrings;
import common.net.NetRequest;
import common.net.PostRequest;
import common.strings.KeyStrings;
import common.strings.PathStrings;
import common.strings.ReceiverStrings;
import common.strings.RequestStrings;
import common.strings.SignStrings;
import common.thread.NamedRunnable;
import common.thread.TaskExecutor;
import common.utils.FileUtils;
import common.utils.HashUtils;
import common.utils.Logger;
import common.utils.NetworkUtils;
import common.utils.PayloadCodec;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStatusReporter extends NamedRunnable {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object;
     * the instance keeps the context taken from SdkGlobals.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile AppStatusReporter instance;
    /**
     * Never null when the given callback is null, because the constructor then falls back to the
     * global sync callback.
     */
    public final SyncCallback callback;
    public final Context context;
    /**
     * Wall-clock milliseconds of the last accepted reportIfDue call, or a time received from
     * another process; the initial 0 lets the first call pass the throttle.
     */
    public static final AtomicLong lastSyncTime = new AtomicLong(0);
    /**
     * When true, the payload goes through PayloadCodec before it is sent; when false, the raw JSON
     * is posted.
     */
    public static boolean encodeEnabled = true;
    /**
     * Set on the first successful sync so that ExtraParams.onFirstSync runs once per process.
     */
    public static volatile boolean reported = false;

    /**
     * Any failure while registering is swallowed, so construction still succeeds, just without a
     * receiver.
     */
    public AppStatusReporter(SyncCallback callback) {
        super(ReceiverStrings.decode(""));
        this.callback = callback == null ? SdkGlobals.getSyncCallback() : callback;
        this.context = SdkGlobals.getContext();
        // Other processes announce their sync results through this receiver
        if (ProcessConfig.isMultiProcess()) {
            try {
                IntentFilter intentFilter = new IntentFilter(ReceiverStrings.decode(""));
                // onReceive runs on the shared handler's thread, and only senders holding the
                // permission can reach the receiver.
                this.context.registerReceiver(new SyncReceiver(), intentFilter, DeviceUtils.getPermission(), HandlerHolder.getHandler());
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Static accessor that the anonymous network callback and the inner receiver use to reach the
     * callback field.
     */
    public static SyncCallback getCallback(AppStatusReporter reporter) {
        return reporter.callback;
    }

    /**
     * Only the call that creates the instance uses its callback argument; later calls get the
     * existing instance and their argument is ignored.
     */
    public static AppStatusReporter getInstance(SyncCallback callback) {
        if (instance == null) {
            synchronized (AppStatusReporter.class) {
                if (instance == null) {
                    instance = new AppStatusReporter(callback);
                }
            }
        }
        return instance;
    }

    private JSONObject encode(JSONObject payload) {
        return !encodeEnabled ? payload : PayloadCodec.encode(payload);
    }

    /**
     * Non-positive times are dropped here, just as the receiver ignores them.
     */
    public static void sendSyncBroadcast(long timestamp) {
        if (timestamp <= 0) {
            return;
        }
        if (SdkGlobals.getContext() != null) {
            try {
                Intent intent = new Intent();
                // Limiting the intent to this app's package keeps the broadcast inside the app's
                // own processes.
                intent.setPackage(DeviceUtils.getPackageName());
                intent.setAction(KeyStrings.decode(""));
                intent.putExtra(KeyStrings.decode(""), 1);
                intent.putExtra(KeyStrings.decode(""), timestamp);
                SdkGlobals.getContext().sendBroadcast(intent, DeviceUtils.getPermission());
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Static bridge so the anonymous callback in run can call the private signature check.
     */
    public static void processResponse(AppStatusReporter reporter, String signBase, Map headers) {
        reporter.checkResponseSign(signBase, headers);
    }

    // Takes the status from the headers only when their signature matches, otherwise 1
    private void checkResponseSign(String signBase, Map<String, String> headers) {
        int status = 1;
        try {
            if (!TextUtils.isEmpty(signBase) && headers != null) {
                // A missing or non-numeric header makes valueOf throw; the catch then leaves the
                // status at 1.
                int headerStatus = Integer.valueOf(headers.get(HeaderStrings.decode("")));
                long headerTime = Long.valueOf(headers.get(HeaderStrings.decode("")));
                String headerSign = headers.get(HeaderStrings.decode(""));
                // The signed text is the base, then the status, then the time, for example base
                // "abc", status 2, time 1000 gives "abc21000".
                String expectedSign = Signer.sign(signBase + headerStatus + headerTime);
                // A missing signature header is null, so equalsIgnoreCase returns false and the
                // status stays 1.
                if (expectedSign != null && expectedSign.equalsIgnoreCase(headerSign)) {
                    status = headerStatus;
                }
            }
        } catch (Throwable unused) {
        }
        // Always written, so a failed or unsigned response resets any earlier status to 1; when
        // signBase is null, as for every response code other than 3, the status is 1.
        SyncStatus.set(status);
    }

    /**
     * Returns its argument so that the call can be used as an expression.
     */
    public static boolean setReported(boolean value) {
        reported = value;
        return value;
    }

    /**
     * On API 24 and later, the data directory comes from getDataDir; earlier versions take the
     * grandparent of a database path, which is the app's data folder. Everything, including a null
     * context, is swallowed.
     */
    public static void clearLegacyData() {
        try {
            Context context = SdkGlobals.getContext();
            int sdkInt = Build.VERSION.SDK_INT;
            File dataDir = sdkInt >= Build.VERSION_CODES.N ? new File(context.getDataDir(), PathStrings.decode("")) : new File(context.getDatabasePath(PathStrings.decode("")).getParentFile().getParentFile(), PathStrings.decode(""));
            File prefsFile = new File(dataDir, PathStrings.decode(""));
            if (prefsFile.exists() && prefsFile.isFile()) {
                String name = prefsFile.getName();
                // Removing the file suffix gives the preferences name that the Context API
                // expects.
                String fileName = name.replace(PathStrings.decode(""), "");
                if (sdkInt >= Build.VERSION_CODES.N) {
                    context.deleteSharedPreferences(fileName);
                } else {
                    // Before API 24 there is no deleteSharedPreferences, so the cached preferences
                    // are cleared first and then the file is deleted.
                    context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().apply();
                    FileUtils.delete(prefsFile);
                }
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Sends a type 2 broadcast, whose permission is the package name plus a suffix rather than
     * DeviceUtils.getPermission as in sendSyncBroadcast.
     */
    public static void sendRefreshBroadcast() {
        if (SdkGlobals.getContext() != null) {
            try {
                Intent intent = new Intent();
                intent.setPackage(DeviceUtils.getPackageName());
                intent.setAction(AVMDLDataLoaderConfigure.AVMDLDataLoaderConfigure1630067203764dc(""));
                intent.putExtra(AVMDLDataLoaderConfigure.AVMDLDataLoaderConfigure1630067203764dc(""), 2);
                SdkGlobals.getContext().sendBroadcast(intent,
                        DeviceUtils.getPackageName() + AVMDLDataLoaderConfigure.AVMDLDataLoaderConfigure1630067203764dc(""));
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * isReported and isSent both read the same flag.
     */
    public static boolean isReported() {
        return reported;
    }

    /**
     * Returns the shared AtomicLong itself, so callers such as the receiver change the throttle
     * time directly.
     */
    public static AtomicLong getSyncTimestamp() {
        return lastSyncTime;
    }

    public static boolean isSent() {
        return reported;
    }

    private boolean isUserIdEmpty() {
        return TextUtils.isEmpty(SdkConfig.getInstance().getUserId());
    }

    /**
     * Kept from code shrinking. An exception stops filling but the partly built object is still
     * returned, never null.
     */
    @Keep
    @NonNull
    private JSONObject buildPayload() {
        JSONObject payload = new JSONObject();
        try {
            payload.put(KeyStrings.decode(""), DeviceInfoUtils.getIpAddress(true));
            payload.put(KeyStrings.decode(""), DeviceInfoUtils.getDeviceId());
            payload.put(KeyStrings.decode(""), Build.MODEL);
            payload.put(KeyStrings.decode(""), NetworkUtils.getNetworkType(this.context));
            payload.put(KeyStrings.decode(""), 1);
            payload.put(KeyStrings.decode(""), 0);
            payload.put(KeyStrings.decode(""), Build.VERSION.SDK_INT);
            payload.put(KeyStrings.decode(""), String.valueOf(Build.VERSION.RELEASE));
            payload.put(KeyStrings.decode(""), SdkInfo.VERSION);
            payload.put(KeyStrings.decode(""), KeyStrings.decode(""));
            payload.put(KeyStrings.decode(""), SdkInfo.getVersionCode());
            payload.put(KeyStrings.decode(""), MetaInfo.getValue());
            payload.put(KeyStrings.decode(""), DeviceUtils.getPackageName());
            payload.put(KeyStrings.decode(""), DeviceUtils.isEnabled() ? 1 : 2);
            payload.put(KeyStrings.decode(""), DeviceUtils.getDeviceTag());
            payload.put(KeyStrings.decode(""), Build.MANUFACTURER);
            payload.put(KeyStrings.decode(""), SdkConfig.getInstance().getUserId());
            // In seconds, unlike lastSyncTime, which is in milliseconds.
            long timestamp = System.currentTimeMillis() / 1000;
            payload.put(KeyStrings.decode(""), timestamp);
            String signSource;
            // The hash input is the user id, then the seconds, then the version: user "u1", time
            // 1000 and version V give "u11000V"; a null user id hashes the empty string.
            if (SdkConfig.getInstance().getUserId() != null) {
                signSource = SdkConfig.getInstance().getUserId().concat(String.valueOf(timestamp)).concat(SdkInfo.VERSION);
            } else {
                signSource = "";
            }
            payload.put(SignStrings.Decoder.decode(""), HashUtils.hash(signSource));
            Logger.debug(SignStrings.Decoder.decode(""), SignStrings.Decoder.decode("") + DeviceUtils.getDeviceTag() + SignStrings.Decoder.decode("") + Build.MANUFACTURER);
            payload.put(SignStrings.Decoder.decode(""), DeviceInfoUtils.getLanguageTag());
            payload.put(SignStrings.Decoder.decode(""), SignStrings.Decoder.decode(""));
            payload.put(SignStrings.Decoder.decode(""), SdkState.getInstance().getState());
            // The extra device and app fields are added last, so a key they share with the fields
            // above takes their value.
            ExtraParams.appendDeviceParams(this.context, payload);
            ExtraParams.appendAppParams(this.context, payload);
        } catch (Exception unused) {
        }
        return payload;
    }

    /**
     * Drops the call when no user id is set or when less than ten minutes have passed since the
     * last recorded sync.
     */
    public void reportIfDue() {
        try {
            if (isUserIdEmpty()) {
                return;
            }
            long now = System.currentTimeMillis();
            // at most one report every ten minutes
            if (now - lastSyncTime.get() < 600000) {
                return;
            }
            lastSyncTime.set(now);
            if (ProcessConfig.isMultiProcess()) {
                // Tells other processes the new time so that their own throttles also wait.
                sendSyncBroadcast(now);
            }
            TaskExecutor.execute(this, 10);
        } catch (Throwable e) {
            // Errors are logged and not rethrown, so callers never see them.
            Logger.error(AVMDLRequest.AVMDLRequest1630067203757dc(""), AVMDLRequest.AVMDLRequest1630067203757dc(""), e);
        }
    }

    @Override
    public void run() {
        // Without a network the local callback only reloads; unlike the request failure paths, no
        // retry is scheduled.
        if (!NetworkUtils.isAvailable(this.context)) {
            try {
                this.callback.reload();
                return;
            } catch (Throwable unused) {
                return;
            }
        }
        // Checked again because the user id can be cleared between scheduling and running.
        if (isUserIdEmpty()) {
            return;
        }
        JSONObject payload = buildPayload();
        PostRequest postRequest = NetClient.getInstance().getHttpClient().newPostRequest();
        postRequest.setUrl(DeviceUtils.buildUrl(RequestStrings.decode("")));
        postRequest.addHeader(RequestStrings.decode(""), DeviceUtils.getHeaderValue());
        postRequest.setJsonBody(encode(payload).toString());
        postRequest.enqueue(new NetCallback() {
            @Override
            public void onResponse(NetRequest request, NetResponse response) {
                // A missing, unsuccessful or empty response reloads the local callback and asks
                // the global callback to retry.
                if (response == null || !response.isSuccess() || TextUtils.isEmpty(response.getBody())) {
                    try {
                        AppStatusReporter.this.callback.reload();
                        SdkGlobals.getSyncCallback().retry();
                        return;
                    } catch (Throwable unused) {
                        return;
                    }
                }
                // Stays null when the body is not valid JSON, which takes the same reload and
                // retry path below.
                JSONObject succResponse = null;
                try {
                    succResponse = new JSONObject(response.getBody());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (succResponse == null) {
                    try {
                        AppStatusReporter.this.callback.reload();
                        SdkGlobals.getSyncCallback().retry();
                    } catch (Throwable unused2) {
                    }
                    return;
                }
                int code = succResponse.optInt(KeyStrings.decode(""), -1);
                String signBase = null;
                // code 3: the real response is carried encoded inside the body
                if (code == 3) {
                    // The decoded string is also the signature base; if it is empty or does not
                    // parse, the outer object is still used, but a non-empty base is still
                    // checked.
                    String unGzipRsp = PayloadCodec.decode(succResponse.optString(KeyStrings.decode("")));
                    signBase = unGzipRsp;
                    if (!TextUtils.isEmpty(unGzipRsp)) {
                        try {
                            succResponse = new JSONObject(unGzipRsp);
                        } catch (Throwable e) {
                            Logger.error(KeyStrings.decode(""), KeyStrings.decode(""), e);
                        }
                    }
                }
                try {
                    Map<String, String> headers = response.getHeaders();
                    // The header signature is checked before the callback sees the response, so
                    // SyncStatus is already set during update.
                    AppStatusReporter.processResponse(AppStatusReporter.this, signBase, headers);
                } catch (Throwable unused3) {
                }
                try {
                    // If update throws, the first-sync flag and the onFirstSync hook are skipped
                    // for this response.
                    AppStatusReporter.getCallback(AppStatusReporter.this).update(succResponse);
                    if (!AppStatusReporter.isSent()) {
                        AppStatusReporter.setReported(true);
                        ExtraParams.onFirstSync();
                    }
                } catch (Throwable unused4) {
                }
                // Listeners are notified even when update failed.
                SyncListeners.getInstance().notifySynced();
                if (ProcessConfig.isMultiProcess()) {
                    AppStatusReporter.sendRefreshBroadcast();
                }
            }

            @Override
            public void onFailure(NetRequest request, IOException e) {
                try {
                    // Network errors take the same reload and retry path as bad responses.
                    AppStatusReporter.getCallback(AppStatusReporter.this).reload();
                    SdkGlobals.getSyncCallback().retry();
                } catch (Throwable unused) {
                }
            }
        });
    }

    /**
     * Inner class so that a reload reaches this instance's callback; only the constructor of the
     * outer class creates it.
     */
    public class SyncReceiver extends BroadcastReceiver {
        private SyncReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Logger.debug(AVMDLRequest.AVMDLRequest1630067203757dc(""), KeyStrings.decode(""));
                // Intents without the type extra get -1 and are ignored by the default branch.
                int type = intent.getIntExtra(KeyStrings.decode(""), -1);
                switch (type) {
                    case 1:
                        long timestamp = intent.getLongExtra(KeyStrings.decode(""), -1);
                        if (timestamp > 0) {
                            // Adopting the other process's time makes reportIfDue here wait out
                            // the same ten-minute window.
                            AppStatusReporter.getSyncTimestamp().set(timestamp);
                            return;
                        }
                        return;
                    case 2:
                        try {
                            if (AppStatusReporter.getCallback(AppStatusReporter.this) != null) {
                                // A reload request is a type 2 message that makes this process's
                                // callback reload.
                                AppStatusReporter.getCallback(AppStatusReporter.this).reload();
                                return;
                            }
                            return;
                        } catch (Throwable unused) {
                            return;
                        }
                    default:
                        return;
                }
            }
        }
    }
}
