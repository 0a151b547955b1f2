package com.yd.gdt;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module GdtNativeAdapter, not the real SDK: registers "gdt_3" and fills _native with a placeholder. */
public class GdtNativeAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("gdt_3", GdtNativeAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_native";
    }
}
