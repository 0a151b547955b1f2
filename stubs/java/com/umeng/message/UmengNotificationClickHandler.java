/*
 * Stand-in for the push SDK (its real library cannot run in the host and would talk to outside
 * servers): not the real SDK. It registers with a local device token, keeps the enabled state and
 * hands notification clicks to the app's click handler.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    /**
     * Opens nothing here; the real SDK's defaults launch the app, activity or URL.
     */
    public void openActivity(Context context, UMessage msg) {
        dismissNotification(context, msg);
    }

    public void openUrl(Context context, UMessage msg) {
        dismissNotification(context, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
        dismissNotification(context, msg);
    }

    public void launchApp(Context context, UMessage msg) {
        dismissNotification(context, msg);
    }

    public void dismissNotification(Context context, UMessage msg) {
    }
}
