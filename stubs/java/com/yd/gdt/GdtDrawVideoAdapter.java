package com.yd.gdt;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module GdtDrawVideoAdapter, not the real SDK: registers "gdt_12" and fills _draw_video with a placeholder. */
public class GdtDrawVideoAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("gdt_12", GdtDrawVideoAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_draw_video";
    }
}
