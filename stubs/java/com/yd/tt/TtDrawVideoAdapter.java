package com.yd.tt;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module TtDrawVideoAdapter, not the real SDK: registers "tt_12" and fills _draw_video with a placeholder. */
public class TtDrawVideoAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("tt_12", TtDrawVideoAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_draw_video";
    }
}
