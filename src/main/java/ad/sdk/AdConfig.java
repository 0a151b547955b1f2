/*
 * Holds the SDK's startup settings: app id, channel, debug flag, Android context and OAID switch.
 * They are set once through the nested Builder, and AdConfig itself offers only getters. Each
 * Builder setter stores its value and returns the builder for chaining. build() then copies every
 * field into a new AdConfig, so changing the builder afterwards leaves configs already built
 * untouched.
 */
package ad.sdk;

import android.content.Context;

public class AdConfig {
    private String appId;
    private boolean debug;
    private String channel;
    /**
     * AdSdk reads this through its own getContext(), and registers activity callbacks only when it
     * is an Application.
     */
    private Context context;
    private boolean oaidEnabled;
    
    public String getAppId() {
        return appId;
    }
    
    public String getChannel() {
        return channel;
    }
    
    public Context getContext() {
        return context;
    }
    
    public boolean isDebug() {
        return debug;
    }
    
    public boolean isOaidEnabled() {
        return oaidEnabled;
    }
    
    public static class Builder {
        private String appId;
        private boolean debug;
        private String channel;
        private Context context;
        private boolean oaidEnabled;
        
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }
        
        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }
        
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }
        
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
        
        public Builder setOaidEnabled(boolean oaidEnabled) {
            this.oaidEnabled = oaidEnabled;
            return this;
        }
        
        /**
         * Fields never set keep Java defaults: null strings and context, and false flags.
         */
        public AdConfig build() {
            AdConfig result = new AdConfig();
            result.appId = this.appId;
            result.debug = this.debug;
            result.channel = this.channel;
            result.context = this.context;
            result.oaidEnabled = this.oaidEnabled;
            return result;
        }
    }
}
