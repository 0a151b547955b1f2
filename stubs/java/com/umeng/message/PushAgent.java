/*
 * Stand-in for the push SDK (its real library cannot run in the host and would talk to outside
 * servers): not the real SDK. It registers with a local device token, keeps the enabled state and
 * hands notification clicks to the app's click handler.
 */
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private boolean enabled;
    /** The app's click handler: the push service calls it when a notification is tapped. */
    public UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(UUID.randomUUID().toString());
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        callback.onSuccess();
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        callback.onSuccess();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    /**
     * Empty here; the real agent reports the app's launch for push statistics.
     */
    public void onAppStart() {
    }
}
