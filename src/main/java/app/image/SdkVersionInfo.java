/*
 * Singleton BaseInfo whose default request parameters are the SDK version pair from
 * Constants.SdkParams plus an apiVersion entry. Each call builds a new map, so callers can add
 * entries without affecting later requests. ImageLoader fetches image bytes through this instance.
 */
package app.image;

import ad.common.Constants;
import app.sdk.image.BaseInfo;

import java.util.HashMap;
import java.util.Map;

public class SdkVersionInfo extends BaseInfo {
    /**
     * volatile makes the double-checked lock publish a fully built instance to other threads.
     */
    private static volatile SdkVersionInfo sInstance;

    public static SdkVersionInfo getInstance() {
        if (sInstance == null) {
            synchronized (SdkVersionInfo.class) {
                if (sInstance == null) {
                    sInstance = new SdkVersionInfo();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> params = new HashMap<>();
        params.put(Constants.SdkParams.sdkVersionKey, Constants.SdkParams.sdkVersionValue);
        params.put("apiVersion", "4.4");
        return params;
    }
}
