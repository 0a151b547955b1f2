// Stand-in for the tab-layout library's SlidingScaleTabLayout (not served here), not the real
// library: a horizontal row of tabs, each a title TextView and a red-dot ImageView, built from
// the titles given; only the members app.tab.transform.TabScaleTransformer calls.
package com.flyco.tablayout;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SlidingScaleTabLayout extends LinearLayout {

    private final List<TextView> titles = new ArrayList<>();
    private final List<ImageView> dmgViews = new ArrayList<>();

    public SlidingScaleTabLayout(Context context, String... tabTitles) {
        super(context);
        setOrientation(HORIZONTAL);
        for (String title : tabTitles) {
            LinearLayout tab = new LinearLayout(context);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            ImageView dmgView = new ImageView(context);
            tab.addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.addView(dmgView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            titles.add(titleView);
            dmgViews.add(dmgView);
        }
    }

    public int getTabCount() {
        return titles.size();
    }

    public TextView getTitle(int position) {
        return titles.get(position);
    }

    public ImageView getDmgView(int position) {
        return position < dmgViews.size() ? dmgViews.get(position) : null;
    }
}
