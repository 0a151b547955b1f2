package com.yd.gdt;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module GdtInterstitialAdapter, not the real SDK: registers "gdt_2" and fills _interstitial with a placeholder. */
public class GdtInterstitialAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("gdt_2", GdtInterstitialAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_interstitial";
    }
}
