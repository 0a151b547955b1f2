package com.yd.em;

import android.content.Context;

/** Stand-in for the aggregator's "em" H5 task module settings, not the real module. */
public class EmConfig {
    public static String channelId;
    public static String userId;
    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
