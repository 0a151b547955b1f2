package com.yd.ks;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module KSNativeAdapter, not the real SDK: registers "ks_3" and fills _native with a placeholder. */
public class KSNativeAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("ks_3", KSNativeAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_native";
    }
}
