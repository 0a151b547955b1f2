/*
 * Stand-in for the real-person face verification SDK (a vendor AAR, not served): not the real
 * SDK. install() readies it for the face check of the real-name screens; verify() runs the check
 * for a certifyId the server issued and answers on the main thread: code 1000 when it passed,
 * another code with a reason when the SDK was not installed or there is nothing to verify. No
 * camera is used.
 */
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class ZIMFacade {
    private static Context installed;

    public static void install(Context context) {
        installed = context;
    }

    /** The result of one check. */
    public static class ZIMResponse {
        public int code;
        public String reason;
    }

    public interface ZIMCallback {
        boolean response(ZIMResponse response);
    }

    /** The device facts the server ties a verification to. */
    public static String getMetaInfos(Context context) {
        return "{\"deviceType\":\"android\",\"model\":\"" + Build.MODEL + "\",\"osVersion\":\"" + Build.VERSION.RELEASE
                + "\",\"appName\":\"" + context.getPackageName() + "\"}";
    }

    public void verify(String certifyId, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        if (installed == null) {
            response.code = 1001;
            response.reason = "not installed";
        } else if (certifyId == null || certifyId.isEmpty()) {
            response.code = 1003;
            response.reason = "no certifyId";
        } else {
            response.code = 1000;
            response.reason = "passed";
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.response(response));
    }
}
