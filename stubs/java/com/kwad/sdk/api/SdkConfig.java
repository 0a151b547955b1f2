// Stand-in for the Kuaishou ad SDK's start config, not the real SDK: app id and flags, made by its
// builder.
package com.kwad.sdk.api;

public class SdkConfig {
    public final String appId;
    public final boolean debug;
    public final boolean showNotification;

    SdkConfig(Builder builder) {
        appId = builder.appId;
        debug = builder.debug;
        showNotification = builder.showNotification;
    }

    public static class Builder {
        private String appId;
        private boolean debug;
        private boolean showNotification = true;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
