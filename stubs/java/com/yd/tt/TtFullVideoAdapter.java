package com.yd.tt;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module TtFullVideoAdapter, not the real SDK: registers "tt_6" and fills _video with a placeholder. */
public class TtFullVideoAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("tt_6", TtFullVideoAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_video";
    }
}
