package com.yd.ta;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module TaInterstitialAdapter, not the real SDK: registers "ta_2" and fills _interstitial with a placeholder. */
public class TaInterstitialAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("ta_2", TaInterstitialAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_interstitial";
    }
}
