/*
 * Stand-in for the share SDK (QQ / QZone sharing; its modules are not served by the registry):
 * not the real SDK. A share is kept as the last one sent and reported to the callback.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Empty here; the real one completes platform share results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
