/*
 * Static holder for channel, app key and user id. getUserId pushes the channel, and the user id
 * when set, into IdentityManager. It then falls back to the stored user id and finally to the
 * generated device id. isNotThrottled is a two-second gate shared by all callers.
 */
package ad.common;

import android.text.TextUtils;

import app.util.Logger;

public class UserSession {
    public static String channel;
    public static String appKey;

    public static String getUserId() {
        // The channel is pushed before any device id lookup because device id generation needs a
        // channel containing '-'.
        IdentityManager.getInstance().setChannel(channel);
        if (!TextUtils.isEmpty(userId)) {
            IdentityManager.getInstance().setUserId(userId);
        }
        Logger.d("YdSDK-T", "UserId: " + userId + "\n" + "channel: " + channel);
        if (TextUtils.isEmpty(userId)) {
            userId = IdentityManager.getInstance().getUserId();
        }
        if (TextUtils.isEmpty(userId)) {
            userId = IdentityManager.getInstance().getDeviceId();
        }
        Logger.d("YdSDK-T", "UserId: " + userId + "\n" + "channel: " + channel);
        return userId;
    }

    private static String userId;

    private static long lastThrottleTime;

    /**
     * The timestamp updates even when a call is throttled. Example: calls at 0, 1500 and 3000 ms
     * after a first call give false, false and false, since each gap is under 2000 ms. The very
     * first call returns true.
     */
    public static boolean isNotThrottled() {
        long now = System.currentTimeMillis();
        boolean notThrottled = (now - lastThrottleTime) >= 2000L;
        lastThrottleTime = now;
        return notThrottled;
    }

    public static void setUserId(String userId) {
        UserSession.userId = userId;
    }
}
