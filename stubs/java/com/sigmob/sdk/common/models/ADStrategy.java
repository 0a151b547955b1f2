// Stand-in for the Sigmob SDK's mediation strategy, not the real SDK: which adapter class serves a
// placement, with the app id and placement id of the network behind it.
package com.sigmob.sdk.common.models;

public class ADStrategy {
    private final String adapterClass;
    private final String appId;
    private final String placementId;

    public ADStrategy(String adapterClass, String appId, String placementId) {
        this.adapterClass = adapterClass;
        this.appId = appId;
        this.placementId = placementId;
    }

    public String getAdapterClass() {
        return adapterClass;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlacement_id() {
        return placementId;
    }
}
