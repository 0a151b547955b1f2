package com.yd.jd;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module JDSpreadAdapter, not the real SDK: registers "jd_7" and fills _spread with a placeholder. */
public class JDSpreadAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("jd_7", JDSpreadAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_spread";
    }
}
