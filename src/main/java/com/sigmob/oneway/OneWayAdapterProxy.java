/*
 * Holds state shared by OneWay adapters: one lazily created instance, a flag for whether OnewaySdk
 * has been configured, and a map from placement id to whether a load is in progress. Only the
 * first initializeSdk call configures the SDK and reports success; later calls do nothing.
 * OneWayInterstitialAdapter sets a placement's flag before loading, clears it on failure or close,
 * and reads it to refuse a second load of the same placement.
 */
package com.sigmob.oneway;

import android.content.Context;
import android.text.TextUtils;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.common.models.ADStrategy;
import com.sigmob.windad.base.WindAdAdapter;
import com.sigmob.windad.base.WindAdConnector;

import java.util.HashMap;
import java.util.Map;

import mobi.oneway.export.Ad.OnewaySdk;

public class OneWayAdapterProxy {

    /**
     * Written inside synchronized initializeSdk; volatile lets isInit() see the write without
     * taking the lock.
     */
    private volatile boolean isInit = false;

    private static OneWayAdapterProxy mInstance;

    // 记录各广告位是否正在加载
    private Map<String,Boolean> adapterMap;


    public OneWayAdapterProxy() {
        adapterMap = new HashMap<String, Boolean>();

    }

    /**
     * Creates the instance on first use while holding the class lock.
     */
    public static OneWayAdapterProxy getInstance() {
        synchronized (OneWayAdapterProxy.class) {
            if (mInstance == null) {
                synchronized (OneWayAdapterProxy.class) {
                    mInstance = new OneWayAdapterProxy();
                }
            }
            return mInstance;
        }
    }

    public void addOneWayAds(String placementId, Boolean isLoading){

        // Null or empty ids are ignored and never get an entry.
        if (!TextUtils.isEmpty(placementId)) {
            adapterMap.put(placementId,isLoading);
        }

    }

    public boolean getOneWayAds(String placementId){

        // Unknown ids return false, e.g. an unseen "p1".
        if (!TextUtils.isEmpty(placementId) && adapterMap.containsKey(placementId)) {
            return adapterMap.get(placementId);
        }
        return false;
    }



    /**
     * Synchronized with the flag check so concurrent first calls configure the SDK once; if
     * configure throws, isInit stays false and the next call tries again.
     */
    public synchronized void initializeSdk(Context context, ADStrategy adStrategy, WindAdConnector connector, WindAdAdapter adapter) {
        if (!this.isInit) {
            String appId = adStrategy.getAppId();
            // 参数1：context
            // 参数2：appId
            OnewaySdk.configure(context, appId);
            // 测试环境配置
            OnewaySdk.setDebugMode(false);
            SigmobLog.i(getClass().getName() + " initializeSdk:" + appId);
            isInit = true;
            if (connector != null) {
                // Only the first caller's connector and adapter receive the init success.
                connector.adapterDidInitSuccess(adapter, adStrategy);
            }
        }
    }


    public boolean isInit() {
        return isInit;
    }
}
