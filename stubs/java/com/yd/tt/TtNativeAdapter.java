package com.yd.tt;

import android.content.Context;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module TtNativeAdapter, not the real SDK: registers "tt_3" and fills _native with a placeholder. */
public class TtNativeAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry, Context context) {
        registry.register("tt_3", TtNativeAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_native";
    }
}
