package com.yd.ks;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module KSSpreadAdapter, not the real SDK: registers "ks_7" and fills _spread with a placeholder. */
public class KSSpreadAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("ks_7", KSSpreadAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_spread";
    }
}
