/*
 * Records uncaught exceptions to files and uploads them later. After init installs this object as
 * the default uncaught-exception handler, uncaughtException turns each crash into a small JSON
 * record with time and stack trace and writes it as one line to a file in the crash log directory.
 * It then hands the crash to the previously installed handler or kills the process.
 * uploadCachedCrashes reads every file in that directory on a background thread and posts each
 * parsed record with app and device details; a file is deleted only when its post succeeds. init
 * must run first, since every file path is resolved from the stored context.
 */
package app.sdk.crash;

import android.content.Context;
import android.os.Process;

import app.image.SdkVersionInfo;
import app.sdk.net.ResponseCallback;
import app.util.CrashLog;
import app.util.DeviceInfo;
import app.util.Logger;
import app.util.TimeUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异常捕捉类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    /**
     * Handler that was the default before init; uncaughtException forwards to it so the usual
     * crash handling still happens.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String channel;
    private String sdkVersion;

    /**
     * Builds the device_info map of the upload. deviceType and osType are fixed at 1; the other
     * fields come straight from DeviceInfo.
     */
    private Map<String, Object> buildDeviceInfo() {
        Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("deviceType", 1);
        deviceInfo.put("osType", 1);
        deviceInfo.put("osVersion", DeviceInfo.getOsVersion());
        deviceInfo.put("vendor", DeviceInfo.getMake());
        deviceInfo.put("model", DeviceInfo.getModel());
        deviceInfo.put("imei", DeviceInfo.getImei());
        deviceInfo.put("androidId", DeviceInfo.getAndroidId());
        //将网络类型转换为上报用的连接类型
        int connectionType;
        // Each known network type code is mapped to its report code, for example "2" becomes 1;
        // any value not listed is reported as 0.
        String networkType = DeviceInfo.getNetworkType();
        switch (networkType) {
            case "1":
                connectionType = 100;
                break;
            case "5":
                connectionType = 4;
                break;
            case "2":
                connectionType = 1;
                break;
            case "4":
                connectionType = 3;
                break;
            case "3":
                connectionType = 2;
                break;
            case "6":
                connectionType = 5;
                break;
            default:
                connectionType = 0;
                break;
        }
        deviceInfo.put("connectionType", connectionType);
        deviceInfo.put("ip", DeviceInfo.getIp());
        deviceInfo.put("operateType", DeviceInfo.getOperatorType());
        return deviceInfo;
    }

    /**
     * Returns null instead of throwing when content is not valid JSON, so uploadCrashLog skips a
     * damaged crash file and leaves it on disk.
     */
    private JSONObject parseJson(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException ignored) {

        }
        return jsonObject;
    }

    /**
     * Produces {crashTime, crashMsg}, where crashMsg is the full printed stack trace, causes
     * included, captured through an in-memory stream.
     */
    private JSONObject buildCrashJson(Throwable ex) throws IOException, JSONException {
        JSONObject info = new JSONObject();
        String currentTime = TimeUtils.getCurrentTime();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ex.printStackTrace(new PrintStream(out));
        } finally {
            out.close();
        }
        // Decoded with the platform default charset.
        String content = out.toString();
        info.put("crashTime", currentTime);
        info.putOpt("crashMsg", content);
        return info;
    }

    /**
     * infoBuilder holds the file's text as read by uploadCachedCrashes. The post is asynchronous:
     * only onSuccess deletes the file, so a failed post keeps it for the next uploadCachedCrashes
     * call.
     */
    private void uploadCrashLog(StringBuilder infoBuilder, final File file) {
        JSONObject jsonObject = parseJson(infoBuilder.toString());
        if (jsonObject != null) {
            String crashTime = jsonObject.optString("crashTime");
            String crashMessage = jsonObject.optString("crashMsg");
            Map<String, Object> params = new HashMap<>();
            params.put("channel", channel);
            params.put("crash_time", crashTime);
            params.put("message", crashMessage);
            params.put("app_name", DeviceInfo.getAppName());
            // Name and code are joined by an underscore, for example 1.2_12.
            params.put("app_version", DeviceInfo.getVersionName() + "_" + DeviceInfo.getVersionCode());
            params.put("sdk_version", sdkVersion);
            params.put("package_name", DeviceInfo.getPackageName());
            params.put("device_info", buildDeviceInfo());
            SdkVersionInfo.getInstance().post("https://www.log-server.example:10443/log/crash", params, new ResponseCallback() {
                @Override
                public void onSuccess(String t) {
                    //上传结束
                    if (file != null) {
                        file.delete();
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    /**
     * Writes the record to crash<time>.txt, creating the directory if needed. Exceptions are
     * logged rather than thrown, so a write failure does not stop uncaughtException from passing
     * the crash along.
     */
    private void saveCrashLog(JSONObject crashJson) {
        if (crashJson == null) {
            return;
        }
        try {
            String path = CrashLog.CrashLogFiles.getLogDir(context);
            File root = new File(path);
            if (!root.exists()) {
                root.mkdirs();
            }
            String currentTime = TimeUtils.getCurrentTime();
            File crashFile = new File(root.getPath() + File.separator + "crash" + currentTime + ".txt");
            PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(crashFile)));
            // One line per file matters: uploadCachedCrashes joins lines without separators, which
            // loses nothing because the JSON text escapes the stack trace's line breaks.
            writer.println(crashJson.toString());
            writer.close();
            Logger.info("save crash logs");
        } catch (Exception e) {
            Logger.error("dump crash info failed: " + e.getMessage());
        }
    }

    /**
     * instance is created when the class loads, so this normally returns that same object.
     */
    public static CrashHandler getInstance() {
        if (null == instance) {
            synchronized (CrashHandler.class) {
                instance = new CrashHandler();
            }
        }
        return instance;
    }

    /**
     * Must be called before clearCrashLogs, uploadCachedCrashes or any crash, because they resolve
     * the log directory from context.
     */
    public void init(Context context, String channel, String sdkVersion) {
        this.context = context;
        this.channel = channel;
        this.sdkVersion = sdkVersion;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Deletes every file directly inside the crash log directory; a missing or unlistable
     * directory makes this a no-op.
     */
    public void clearCrashLogs() {
        String path = CrashLog.CrashLogFiles.getLogDir(context);
        File root = new File(path);
        if (!root.exists()) {
            return;
        }
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Each call starts a new single-thread executor, so the directory scan and file reads run off
     * the caller's thread; the posts then finish through their callbacks.
     */
    public void uploadCachedCrashes() {
        try {
            Executors.newSingleThreadScheduledExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    String path = CrashLog.CrashLogFiles.getLogDir(context);
                    File root = new File(path);
                    if (!root.exists()) {
                        return;
                    }
                    File[] files = root.listFiles();
                    if (files == null) {
                        return;
                    }
                    for (final File file : files) {
                        try {
                            StringBuilder content = new StringBuilder();
                            InputStream inputStream = new FileInputStream(file);
                            InputStreamReader reader = new InputStreamReader(inputStream);
                            BufferedReader bufferedReader = new BufferedReader(reader);
                            String line;
                            while ((line = bufferedReader.readLine()) != null) {
                                content.append(line);
                            }
                            // Empty files are skipped and stay on disk.
                            if (content.length() > 0) {
                                uploadCrashLog(content, file);
                            }
                            inputStream.close();
                        } catch (Exception e) {
                            // A read or upload failure for one file is logged and the loop moves
                            // on to the next file.
                            Logger.error("request upload crash failed: " + e.getMessage());
                        }
                    }
                }
            });
        } catch (Throwable ex) {
            // Catches failures in creating or submitting to the executor, so callers never see an
            // exception from this method.
            Logger.error(ex.getMessage());
        }
    }

    /**
     * Saves the crash first, then chains. The try block keeps a failure in building or saving the
     * record from skipping the chain step.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashLog(buildCrashJson(ex));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ex.printStackTrace();
        if (null != defaultHandler) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // Without a previous handler the process is killed directly, so the app does not carry
            // on past an uncaught exception.
            Process.killProcess(Process.myPid());
        }
    }
}
