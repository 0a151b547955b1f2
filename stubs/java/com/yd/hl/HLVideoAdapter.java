package com.yd.hl;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module HLVideoAdapter, not the real SDK: registers "hl_5" and fills _video with a placeholder. */
public class HLVideoAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("hl_5", HLVideoAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_video";
    }
}
