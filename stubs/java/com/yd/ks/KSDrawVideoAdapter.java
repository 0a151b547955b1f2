package com.yd.ks;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module KSDrawVideoAdapter, not the real SDK: registers "ks_12" and fills _draw_video with a placeholder. */
public class KSDrawVideoAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("ks_12", KSDrawVideoAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_draw_video";
    }
}
