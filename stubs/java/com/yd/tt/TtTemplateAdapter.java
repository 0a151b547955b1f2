package com.yd.tt;

import android.content.Context;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module TtTemplateAdapter, not the real SDK: registers "tt_10" and fills _content with a placeholder. */
public class TtTemplateAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry, Context context) {
        registry.register("tt_10", TtTemplateAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_content";
    }
}
