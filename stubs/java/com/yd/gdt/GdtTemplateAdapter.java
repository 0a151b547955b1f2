package com.yd.gdt;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module GdtTemplateAdapter, not the real SDK: registers "gdt_10" and fills _content with a placeholder. */
public class GdtTemplateAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("gdt_10", GdtTemplateAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_content";
    }
}
