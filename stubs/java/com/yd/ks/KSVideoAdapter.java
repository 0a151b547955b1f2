package com.yd.ks;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module KSVideoAdapter, not the real SDK: registers "ks_5" and fills _video with a placeholder. */
public class KSVideoAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("ks_5", KSVideoAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_video";
    }
}
