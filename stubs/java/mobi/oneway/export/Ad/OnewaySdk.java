// Stand-in for the OneWay SDK's entry point, not the real SDK: records the app id it was
// configured with.
package mobi.oneway.export.Ad;

import android.content.Context;
import android.text.TextUtils;

public final class OnewaySdk {
    private static volatile String appId;
    private static volatile boolean debug;

    private OnewaySdk() { }

    public static void configure(Context context, String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("context and app id are required");
        }
        appId = id;
    }

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static boolean isConfigured() {
        return appId != null;
    }
}
