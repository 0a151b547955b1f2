/*
 * Stand-in for the splash-ad SDK's config (an outside ad service): not the real SDK.
 */
package com.mob.adsdk;

public class AdConfig {
    private final String appId;
    private final boolean debug;

    private AdConfig(Builder builder) {
        appId = builder.appId;
        debug = builder.debug;
    }

    public static class Builder {
        private String appId;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
