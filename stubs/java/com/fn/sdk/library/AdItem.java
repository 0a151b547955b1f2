// Stand-in for the mediation SDK's channel entry, not the real SDK: one channel of a placement
// (network name, channel id, app id and key, ad id) as the placement service hands it out. The
// adapters read it under several getter names, which answer the same fields.
package com.fn.sdk.library;

public class AdItem {
    public String name;
    private final String channel;
    private final String appId;
    private final String appKey;
    private final String adId;

    public AdItem(String name, String channel, String appId, String appKey, String adId) {
        this.name = name;
        this.channel = channel;
        this.appId = appId;
        this.appKey = appKey;
        this.adId = adId;
    }

    public String getPlatform() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getChannelName() {
        return name;
    }

    public String getMediaName() {
        return name;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelId() {
        return channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAdId() {
        return adId;
    }

    public String getSlotId() {
        return adId;
    }

    public String getAdUnitId() {
        return adId;
    }

    @Override
    public String toString() {
        return "AdItem{" + name + ", channel=" + channel + ", appId=" + appId + ", adId=" + adId + "}";
    }
}
