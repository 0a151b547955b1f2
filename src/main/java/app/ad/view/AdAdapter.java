/*
 * Base of one ad source used by one engine load. create looks up the class registered for a
 * candidate's id, builds it through its no-argument constructor, attaches the delivered items and
 * copies the engine's slot and source into it. The manager and activity are held weakly. The flags
 * record the adapter's life: running after the engine's timeout, closed after stop, loaded once
 * the ad has arrived.
 */
package app.ad.view;

import android.app.Activity;
import android.content.Context;

import ad.model.AdCandidate;
import ad.model.AdInfo;
import ad.nativead.AdManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * One ad source for one load of an engine (ad.nativead.AdManager). The engine finds the class
 * registered under the candidate's id in AdRegistry and drives it: load(), start() when the
 * engine's timeout fires (later results are then dropped), stop() on release.
 */
public abstract class AdAdapter {
    public WeakReference<AdManager> adRef;
    public WeakReference<Activity> activityRef;
    public AdCandidate ration;
    /** The placement id (the engine's slotId). */
    public String adCode;
    /** The server's id of this delivery (the engine's adSource). */
    public String slotId;
    public boolean closeEnabled;
    public boolean closed;
    public boolean running;
    public boolean loaded;
    public List<AdInfo> adItems;

    /**
     * Creates an adapter with no preloaded ad items.
     */
    public static AdAdapter create(Context context, AdManager manager, AdCandidate candidate) {
        return create(context, manager, candidate, null);
    }

    public static AdAdapter create(Context context, AdManager manager, AdCandidate candidate, List<AdInfo> ads) {
        // Returns null for a null candidate, an id with no registered class, or any exception
        // during construction or initialize, so callers must check for null.
        if (candidate == null) return null;
        Class<? extends AdAdapter> cls = AdRegistry.getInstance().get(candidate.id);
        if (cls == null) return null;
        try {
            AdAdapter adapter = cls.newInstance();
            // adItems is set before initialize so that overriding initialize methods can already
            // read the items.
            adapter.adItems = ads;
            adapter.initialize(context, manager, candidate);
            return adapter;
        } catch (Exception e) {
            return null;
        }
    }

    public void initialize(Context context, AdManager manager, AdCandidate candidate) {
        adRef = new WeakReference<>(manager);
        ration = candidate;
        // Only an Activity context is kept; any other context leaves activityRef null.
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
        // Copied once at creation, so later changes to the engine's slotId or adSource are not
        // seen.
        adCode = manager.slotId;
        slotId = manager.adSource;
    }

    public abstract void load();

    /** The engine timed out: results arriving later are dropped. */
    public void start() {
        running = true;
    }

    public void stop() {
        closed = true;
    }

    public void onPause() {
    }

    /** The ad arrived; this adapter is done loading. */
    public void release() {
        loaded = true;
    }

    /**
     * Same effect as release: it only sets loaded.
     */
    public void markReady() {
        loaded = true;
    }

    @Override
    public String toString() {
        // For example, a subclass Foo with candidate id s2s_1 gives Foo[s2s_1], and a null
        // candidate gives Foo[].
        return getClass().getSimpleName() + "[" + (ration == null ? "" : ration.id) + "]";
    }
}
