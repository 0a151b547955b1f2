// Stand-in for the ad SDK's device state helper, not the real SDK: phone-state permission from
// the privacy controller, USB connection from the sticky USB broadcast, wired headset from
// AudioManager (1 yes, 0 no, -1 unknown).
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.core.GlobalInfo;
import com.bytedance.sdk.openadsdk.core.SdkGlobals;

public class DeviceStateUtils {
    public static boolean isTelephonyAllowed() {
        TTCustomController controller = GlobalInfo.getInstance().getCustomController();
        return controller == null || controller.isCanUsePhoneState();
    }

    public static int getUsbState() {
        Context context = SdkGlobals.getContext();
        if (context == null) {
            return -1;
        }
        Intent state = context.registerReceiver(null, new IntentFilter("android.hardware.usb.action.USB_STATE"));
        if (state == null) {
            return -1;
        }
        return state.getBooleanExtra("connected", false) ? 1 : 0;
    }

    @SuppressWarnings("deprecation")
    public static int getHeadsetState() {
        Context context = SdkGlobals.getContext();
        AudioManager audio = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return -1;
        }
        return audio.isWiredHeadsetOn() ? 1 : 0;
    }
}
