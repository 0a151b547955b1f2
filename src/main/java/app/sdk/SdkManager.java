/*
 * Lazily creates one shared SdkManager and, on the first init call, passes the application context
 * to device info, statistics and service setup in that order; later init calls do nothing.
 */
package app.sdk;

import android.content.Context;

import app.sdk.net.StatisticsManager;
import app.util.DeviceInfo;
import app.util.ServiceManager;

/**
 * sdk 管理类
 *
 * */
public class SdkManager {
    private static SdkManager instance;
    private boolean initialized;

    public static SdkManager getInstance() {
        synchronized (SdkManager.class) {
            if (null == instance) {
                synchronized (SdkManager.class) {
                    instance = new SdkManager();
                }
            }
            return instance;
        }
    }

    public void init(Context context){
        if (!initialized){
            // Set before the setup calls, so a second init returns early even if one of them
            // throws.
            initialized = true;
            DeviceInfo.init(context.getApplicationContext());
            StatisticsManager.init(context.getApplicationContext());
            ServiceManager.getInstance().init(context.getApplicationContext());
        }
    }
}
