package com.yd.gdt;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module GdtBannerAdapter, not the real SDK: registers "gdt_1" and fills _banner with a placeholder. */
public class GdtBannerAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("gdt_1", GdtBannerAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_banner";
    }
}
