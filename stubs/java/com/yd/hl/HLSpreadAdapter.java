package com.yd.hl;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module HLSpreadAdapter, not the real SDK: registers "hl_7" and fills _spread with a placeholder. */
public class HLSpreadAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("hl_7", HLSpreadAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_spread";
    }
}
