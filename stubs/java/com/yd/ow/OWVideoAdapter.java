package com.yd.ow;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module OWVideoAdapter, not the real SDK: registers "ow_5" and fills _video with a placeholder. */
public class OWVideoAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("ow_5", OWVideoAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_video";
    }
}
