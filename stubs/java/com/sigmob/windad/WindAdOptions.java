// Stand-in for the Sigmob SDK's start options, not the real SDK: app id and key.
package com.sigmob.windad;

public class WindAdOptions {
    public final String appId;
    public final String appKey;
    public final boolean debug;

    public WindAdOptions(String appId, String appKey, boolean debug) {
        this.appId = appId;
        this.appKey = appKey;
        this.debug = debug;
    }
}
