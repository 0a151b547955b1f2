package com.yd.sb;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module SBVideoAdapter, not the real SDK: registers "sb_5" and fills _video with a placeholder. */
public class SBVideoAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("sb_5", SBVideoAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_video";
    }
}
