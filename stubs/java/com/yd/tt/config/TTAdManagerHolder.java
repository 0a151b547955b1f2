package com.yd.tt.config;

import android.content.Context;

/** Stand-in for the TT network's SDK holder, not the real SDK: remembers the app id it was started with. */
public class TTAdManagerHolder {
    private static TTAdManagerHolder instance;
    public String appId;
    public Context context;

    public static synchronized TTAdManagerHolder newInstance() {
        if (instance == null) instance = new TTAdManagerHolder();
        return instance;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }
}
