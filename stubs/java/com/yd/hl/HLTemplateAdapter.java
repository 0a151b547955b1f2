package com.yd.hl;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module HLTemplateAdapter, not the real SDK: registers "hl_10" and fills _content with a placeholder. */
public class HLTemplateAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("hl_10", HLTemplateAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_content";
    }
}
