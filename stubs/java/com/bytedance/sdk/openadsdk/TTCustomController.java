// Stand-in for the ad SDK's privacy controller, not the real SDK: the host app subclasses it to
// forbid reading Wi-Fi, location or phone state; everything is allowed by default.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}
