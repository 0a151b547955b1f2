package com.youth.banner.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Stand-in for the banner library's page transformer of this name, not the real library. */
public class TabletTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(0f);
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(0f);
        page.setRotationY(position < 0 ? 30f * position : -30f * position);
    }
}
