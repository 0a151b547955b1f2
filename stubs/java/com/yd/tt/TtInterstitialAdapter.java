package com.yd.tt;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module TtInterstitialAdapter, not the real SDK: registers "tt_2" and fills _interstitial with a placeholder. */
public class TtInterstitialAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("tt_2", TtInterstitialAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_interstitial";
    }
}
