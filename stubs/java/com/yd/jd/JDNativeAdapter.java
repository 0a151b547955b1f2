package com.yd.jd;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module JDNativeAdapter, not the real SDK: registers "jd_3" and fills _native with a placeholder. */
public class JDNativeAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("jd_3", JDNativeAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_native";
    }
}
