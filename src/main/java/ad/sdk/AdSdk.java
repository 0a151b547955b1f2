/*
 * Static entry point that keeps a single AdSdk instance with its AdConfig and exposes the config's
 * values through static getters that tolerate a missing instance. initialize() creates the
 * instance and runs init(). init() stores the config, stops if there is no context, then starts
 * log bootstrap and registers activity callbacks and a package add/remove receiver. It goes on to
 * clean up logs, cache app info and clear the ad_cache folders at most once every three days,
 * using a timestamp kept in SpUtils preferences. The outcome, duration and any error message of
 * init() are reported through AdLogger.logInit.
 */
package ad.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import app.rewardad.AdManagerHolder;
import lib.ad.sdk.internal.receiver.PackageChangeReceiver;
import lib.ad.sdk.internal.log.AdLogBootstrap;
import lib.ad.sdk.internal.log.AdLogDbHelper;
import lib.ad.sdk.internal.log.AdLogQueue;
import lib.ad.sdk.internal.log.AdLogTask;
import lib.ad.sdk.internal.log.AdLogger;
import lib.ad.sdk.internal.util.AppInfoUtils;
import lib.ad.sdk.internal.util.FileUtils;
import lib.ad.sdk.internal.util.NetworkUtils;
import lib.ad.sdk.internal.util.SpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdSdk {
    private static AdSdk instance;
    private static boolean initialized;
    
    /**
     * Returns the AdRequestCallback held by AdManagerHolder; no initialization check is made here.
     */
    public static AdRequestCallback getAdManager() {
        return AdManagerHolder.getInstance();
    }
    
    /**
     * Empty string before initialization; afterwards, whatever app id was configured, which may be
     * null.
     */
    public static String getAppId() {
        if (null == instance || null == instance.config) return "";
        else return instance.config.getAppId();
    }
    
    /**
     * Null and empty channels both come back as an empty string, so callers never receive null.
     */
    public static String getChannel() {
        if (null == instance || null == instance.config || TextUtils.isEmpty(instance.config.getChannel()))
            return "";
        else return instance.config.getChannel();
    }
    
    /**
     * Logs through AdLogger with code 60001 and returns null when the instance, config or context
     * is missing; init() and setOaid depend on that null to stop early.
     */
    public static Context getContext() {
        if (null == instance || null == instance.config) {
            AdLogger.logError("", 60001, "instance is null");
            return null;
        }
        if (null == instance.config.getContext()) {
            AdLogger.logError("", 60001, "context is null");
            return null;
        }
        return instance.config.getContext();
    }
    
    public static String getVersion() {
        return SdkBuildConfig.VERSION_NAME;
    }
    
    /**
     * Only the first call takes effect. initialized is set once init() returns, even when init()
     * stopped early for lack of a context, so later calls with another config are ignored.
     */
    public static void initialize(AdConfig config) {
        if (!initialized) {
            synchronized (AdSdk.class) {
                if (null == instance) {
                    instance = new AdSdk();
                }
            }
            instance.init(config);
            initialized = true;
        }
    }
    
    public static boolean isDebug() {
        if (null == instance || null == instance.config) return false;
        else return instance.config.isDebug();
    }
    
    private PackageChangeReceiver packageReceiver;
    private AdConfig config;
    
    /**
     * Queues an AdLogTask first. Then, only when the network is available, it collects the info
     * column of every log row with type 1, hands that list to FileUtils.deleteFiles and empties
     * the log table. When the query finds no rows, files is still null when it is passed on. Any
     * exception is swallowed so that init() carries on.
     */
    private void cleanupLogs(Context context, boolean isDebug, String channel) {
        AdLogQueue.enqueue(new AdLogTask(context));
        if (null != context) {
            try {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    SQLiteDatabase database;
                    Cursor query;
                    AdLogDbHelper adLogDbHelper;
                    List<String> files;
                    adLogDbHelper = new AdLogDbHelper(getContext());
                    database = adLogDbHelper.getReadableDatabase();
                    files = null;
                    if ((query = database.query("log", new String[]{"info"}, "type=?", new String[]{"1"}, null, null, null, null)) != null && query.getCount() > 0) {
                        if (query.moveToFirst()) {
                            files = new ArrayList<>();
                            while (!query.isAfterLast()) {
                                files.add(query.getString(0));
                                query.moveToNext();
                            }
                        }
                        query.close();
                    }
                    FileUtils.deleteFiles(files);
                    database = adLogDbHelper.getWritableDatabase();
                    // Removes every row of the table, not only the type 1 rows whose info values
                    // were collected above.
                    database.execSQL("delete from log");
                    database.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
    
    /**
     * The config is stored first because every later step reaches the context through
     * getContext(). isSuccess stays 0 unless the whole sequence completes, and the finally block
     * logs it with the elapsed milliseconds and the exception message, or an empty string when
     * there is none.
     */
    private void init(AdConfig config) {
        this.config = config;
        // This check sits before the try, so returning here skips the init log as well.
        if (null == getContext()) return;
        long loadTime = System.currentTimeMillis();
        int isSuccess = 0;
        String errorMsg = "";
        try {
            AdLogBootstrap.start();
            registerActivityCallbacks(getContext());
            registerPackageReceiver(getContext());
            cleanupLogs(getContext(), isDebug(), getChannel());
            AppInfoUtils.cacheAppInfo(getContext());
            SpUtils.init(getContext());
            long lastClearTs = SpUtils.getLong("wannuosili_last_vacuum_ts");
            // 259200000 ms is 3 × 24 × 3600 × 1000, i.e. 72 hours, so a clear at time T is only
            // repeated once now passes T + 259200000.
            long now = System.currentTimeMillis();
            // 距上次清理超过三天时清理缓存目录
            if (now - lastClearTs > 259200000L) {
                FileUtils.deleteDirectory(new File(getContext().getCacheDir(), "ad_cache"));
                FileUtils.deleteDirectory(new File(getContext().getExternalCacheDir(), "ad_cache"));
                SpUtils.init(getContext());
                long clearTs = System.currentTimeMillis();
                // The new timestamp is written under a lock on the shared preferences and with
                // commit(), which writes synchronously before init() continues.
                synchronized (SpUtils.preferences) {
                    SpUtils.preferences.edit().putLong("wannuosili_last_vacuum_ts", clearTs).commit();
                }
            }
            isSuccess = 1;
        } catch (Exception e) {
            errorMsg = e.getMessage() == null ? "" : e.getMessage();
        } finally {
            AdLogger.logInit(isSuccess, System.currentTimeMillis() - loadTime, errorMsg);
        }
    }
    
    /**
     * Registers only when the context is an Application; any other Context gets no callbacks. The
     * callbacks keep the time of the last resume and a count of started minus stopped activities.
     */
    private void registerActivityCallbacks(final Context context) {
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                private long resumeTime = 0l;
                private int startedActivities = 0;
                
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }
                
                @Override
                public void onActivityDestroyed(Activity activity) {
                }
                
                @Override
                public void onActivityPaused(Activity activity) {
                }
                
                @Override
                public void onActivityResumed(Activity activity) {
                    // 记录最后一次resume的时间
                    resumeTime = System.currentTimeMillis();
                }
                
                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }
                
                @Override
                public void onActivityStarted(final Activity activity) {
                    // Raised on start and lowered on stop, so the value is the number of
                    // activities currently started.
                    ++startedActivities;
                }
                
                @Override
                public void onActivityStopped(final Activity activity) {
                    --startedActivities;
                }
            });
        }
    }
    
    /**
     * Registers at most one PackageChangeReceiver per instance. The package data scheme is
     * required because package added and removed broadcasts carry a package: URI, which a filter
     * without a scheme would not match.
     */
    private void registerPackageReceiver(Context context) {
        if (this.packageReceiver == null && null != context) {
            this.packageReceiver = new PackageChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            context.registerReceiver(this.packageReceiver, filter);
        }
    }
    
    /**
     * Stores a non-empty OAID in SpUtils under a fixed key; null or empty values, and calls made
     * while no context is available, are ignored.
     */
    public static void setOaid(String oaid) {
        if (!TextUtils.isEmpty(oaid) && null != getContext()) {
            SpUtils.init(getContext());
            SpUtils.putString("wannuosili_app_oaid", oaid);
        }
    }
    
    /**
     * Reports the configured OAID flag, or false when no instance exists yet.
     */
    public static boolean isEnabled() {
        return !(null == instance) && instance.config.isOaidEnabled();
    }
}
