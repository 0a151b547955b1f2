package com.yd.gdt;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module GdtVideoAdapter, not the real SDK: registers "gdt_5" and fills _video with a placeholder. */
public class GdtVideoAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("gdt_5", GdtVideoAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_video";
    }
}
