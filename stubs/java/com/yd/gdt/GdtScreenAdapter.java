package com.yd.gdt;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module GdtScreenAdapter, not the real SDK: registers "gdt_99" and fills _screen with a placeholder. */
public class GdtScreenAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("gdt_99", GdtScreenAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_screen";
    }
}
