package com.yd.tt;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module TtVideoAdapter, not the real SDK: registers "tt_5" and fills _video with a placeholder. */
public class TtVideoAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("tt_5", TtVideoAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_video";
    }
}
