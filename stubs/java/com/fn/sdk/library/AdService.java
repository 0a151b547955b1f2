// Stand-in for the mediation SDK's placement service, not the real one: it answers an app's
// placements (channels, parallel group size, timeout) from its own in-memory settings, which
// put() changes.
package com.fn.sdk.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdService {
    public static class Placement {
        public final String id;
        public final int groupSize;
        public final long timeout;
        public final List<AdItem> ads;

        public Placement(String id, int groupSize, long timeout, AdItem... ads) {
            this.id = id;
            this.groupSize = Math.max(1, groupSize);
            this.timeout = timeout;
            this.ads = new ArrayList<>(Arrays.asList(ads));
        }
    }

    private static final AdService INSTANCE = new AdService();
    private final Map<String, Map<String, Placement>> apps = new HashMap<>();

    public static AdService getInstance() {
        return INSTANCE;
    }

    public synchronized AdService put(String appId, Placement placement) {
        Map<String, Placement> placements = apps.get(appId);
        if (placements == null) {
            placements = new HashMap<>();
            apps.put(appId, placements);
        }
        placements.put(placement.id, placement);
        return this;
    }

    /**
     * The placements of an app; empty for an app it does not know.
     */
    public synchronized Map<String, Placement> fetch(String appId) {
        Map<String, Placement> placements = apps.get(appId);
        return placements == null ? new HashMap<>() : new HashMap<>(placements);
    }
}
