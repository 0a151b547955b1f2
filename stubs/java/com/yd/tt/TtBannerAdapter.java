package com.yd.tt;

import android.content.Context;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module TtBannerAdapter, not the real SDK: registers "tt_1" and fills _banner with a placeholder. */
public class TtBannerAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry, Context context) {
        registry.register("tt_1", TtBannerAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_banner";
    }
}
