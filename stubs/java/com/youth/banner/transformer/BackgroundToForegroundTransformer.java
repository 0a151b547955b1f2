package com.youth.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Stand-in for the banner library's page transformer of this name, not the real library. */
public class BackgroundToForegroundTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float scale = Math.min(position < 0 ? 1f : Math.abs(1f - position), 0.5f);
        page.setScaleX(1f - scale + 0.5f);
        page.setScaleY(1f - scale + 0.5f);
    }
}
