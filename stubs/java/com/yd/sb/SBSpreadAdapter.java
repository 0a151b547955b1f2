package com.yd.sb;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module SBSpreadAdapter, not the real SDK: registers "sb_7" and fills _spread with a placeholder. */
public class SBSpreadAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("sb_7", SBSpreadAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_spread";
    }
}
