package com.yilan.sdk.ui;

import android.app.Application;

/** Stand-in for the video-content SDK's UI init, not the real SDK: keeps the credentials it is given. */
public class YLUIInit {
    private static final YLUIInit INSTANCE = new YLUIInit();
    public Application application;
    public String accessKey;
    public String accessToken;
    public boolean logEnabled;
    public boolean built;

    public static YLUIInit getInstance() {
        return INSTANCE;
    }

    public YLUIInit setApplication(Application application) {
        this.application = application;
        return this;
    }

    public YLUIInit setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public YLUIInit setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public YLUIInit logEnable(boolean enable) {
        this.logEnabled = enable;
        return this;
    }

    public void build() {
        built = true;
    }
}
