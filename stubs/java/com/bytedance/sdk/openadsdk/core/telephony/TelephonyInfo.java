// Stand-in for the ad SDK's telephony info, not the real SDK: TelephonyManager's phone type.
package com.bytedance.sdk.openadsdk.core.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyInfo {
    public static int getPhoneType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? TelephonyManager.PHONE_TYPE_NONE : tm.getPhoneType();
    }
}
