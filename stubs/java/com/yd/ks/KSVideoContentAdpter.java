package com.yd.ks;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module KSVideoContentAdpter, not the real SDK: registers "ks_14" and fills _video_content with a placeholder. */
public class KSVideoContentAdpter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("ks_14", KSVideoContentAdpter.class);
    }

    @Override
    protected String suffix() {
        return "_video_content";
    }
}
