package com.yd.tt;

import android.content.Context;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module TtSpreadAdapter, not the real SDK: registers "tt_7" and fills _spread with a placeholder. */
public class TtSpreadAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry, Context context) {
        registry.register("tt_7", TtSpreadAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_spread";
    }
}
