package com.yd.hl;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module HLDrawVideoAdapter, not the real SDK: registers "hl_12" and fills _draw_video with a placeholder. */
public class HLDrawVideoAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("hl_12", HLDrawVideoAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_draw_video";
    }
}
