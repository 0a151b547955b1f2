package com.yd.gdt;

import com.yd.base.NetworkStandInAdapter;

import app.ad.view.AdRegistry;

/** Stand-in for the network adapter module GdtSpreadAdapter, not the real SDK: registers "gdt_7" and fills _spread with a placeholder. */
public class GdtSpreadAdapter extends NetworkStandInAdapter {
    public static void load(AdRegistry registry) {
        registry.register("gdt_7", GdtSpreadAdapter.class);
    }

    @Override
    protected String suffix() {
        return "_spread";
    }
}
