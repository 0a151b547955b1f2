/*
 * Stand-in for the real-person face verification SDK (a vendor AAR, not served): not the real
 * SDK. install() readies it for the face check of the real-name screens.
 */
package com.aliyun.aliyunface.api;

import android.content.Context;

public class ZIMFacade {
    private static Context installed;

    public static void install(Context context) {
        installed = context;
    }
}
