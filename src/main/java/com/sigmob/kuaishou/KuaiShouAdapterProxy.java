/*
 * Keeps one lazily created instance for the process and guards Kuaishou SDK start-up with a flag,
 * so repeated adapter calls start the SDK at most once. Only the call that actually starts the SDK
 * tells the connector of the success; later calls do nothing.
 */
package com.sigmob.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

/**
 * Process-wide holder that starts the Kuaishou SDK once, with the app id of the first strategy.
 */
public class KuaiShouAdapterProxy {

    /**
     * volatile so that isInit() can read it without the lock and still see the result of the last
     * initializeSdk.
     */
    private volatile boolean isInit = false;

    private static KuaiShouAdapterProxy mInstance;

    public static synchronized KuaiShouAdapterProxy getInstance() {
        if (mInstance == null) {
            mInstance = new KuaiShouAdapterProxy();
        }
        return mInstance;
    }

    /**
     * synchronized so two adapters calling at once cannot both find isInit false and start the SDK
     * twice.
     */
    public synchronized void initializeSdk(Context context, ADStrategy adStrategy, WindAdConnector connector, WindAdAdapter adapter) {
        if (!isInit) {
            String appId = adStrategy.getAppId();
            // The flag takes the SDK's own result: a false return leaves it false, and the next
            // call tries again with that call's strategy app id.
            isInit = KsAdSDK.init(context, new SdkConfig.Builder().appId(appId).showNotification(false).debug(false).build());
            SigmobLog.i(getClass().getName() + " initializeSdk:" + appId + " " + isInit);
            if (isInit && connector != null) {
                connector.adapterDidInitSuccess(adapter, adStrategy);
            }
        }
    }

    public boolean isInit() {
        return isInit;
    }
}
