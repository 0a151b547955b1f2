/*
 * Scales tab titles, or in badge mode the badge image widths, as the pager scrolls between pages.
 * onPageScrolled resets every tab except the two being crossed, then sets those two from
 * positionOffset. Badge pairs and every title change are posted to run later on the UI thread.
 * Equal maximum and minimum text sizes turn all scaling off, and onPageSelected does nothing.
 */
package app.tab.transform;

import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingScaleTabLayout;

/**
 * Tab文字或者小红点缩放
 */
public class TabScaleTransformer implements TabPageListener {

    private SlidingScaleTabLayout tabLayout;
    private float maxTextSize;
    private float minTextSize;
    private boolean useDmgScale;

    public TabScaleTransformer(SlidingScaleTabLayout tabLayout, float maxTextSize, float minTextSize, boolean useDmgScale) {
        this.tabLayout = tabLayout;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
        this.useDmgScale = useDmgScale;
    }

    /**
     * 缩放滚动事件
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i("TabScaleTransformer", "position:" + position);
        // This check also covers badge mode, so equal text sizes stop badge scaling too.
        if (maxTextSize == minTextSize) {
            return;
        }
        if (useDmgScale) {
            //红点缩放模式
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                // Tabs outside the scrolling pair are reset on each call: badges go to their
                // minimum width, and titles go to minTextSize, because offset 1 maps to the
                // minimum.
                if (i != position && i != position + 1) {
                    scaleDmgView(i, 0);
                }
            }
            scaleDmgPair(position, positionOffset);
        } else {
            //大小缩放归原
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                if (i != position && i != position + 1) {
                    scaleTitle(i, 1);
                }
            }
            scaleTitlePair(position, positionOffset);
        }
    }

    private void scaleDmgView(int position, float offset) {
        ImageView dmgView = tabLayout.getDmgView(position);
        if (dmgView == null) {
            return;
        }
        if (dmgView.getDrawable() == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = dmgView.getLayoutParams();
        // Width runs from the minimum at offset 0 to the maximum at offset 1. For example, min 20,
        // max 60 and offset 0.25 give 20 + 40 × 0.25 = 30.
        int w = (int) (dmgView.getMinimumWidth() + ((dmgView.getMaxWidth() - dmgView.getMinimumWidth()) * offset));
        // An unchanged width is skipped, so no layout request is made on that scroll frame.
        if (layoutParams.width == w) {
            return;
        }
        layoutParams.width = w;
        dmgView.setLayoutParams(layoutParams);
    }

    private void scaleDmgPair(int position, float offset) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The current tab gets 1 − offset, so its badge is widest at offset 0 and narrows
                // as the next tab's badge widens.
                scaleDmgView(position, 1.0f - offset);
                if (position + 1 < tabLayout.getTabCount()) {
                    scaleDmgView(position + 1, offset);
                }
            }
        });
    }

    private void scaleTitlePair(int position, float offset) {
        // Titles use the opposite mapping. At offset 0 the current tab is at maxTextSize and the
        // next at minTextSize; at 0.5 both are halfway.
        scaleTitle(position, offset);
        // The last tab has no right neighbour, so no title is requested past the end.
        if (position + 1 < tabLayout.getTabCount()) {
            scaleTitle(position + 1, 1.0f - offset);
        }
    }

    private void scaleTitleText(float offset, TextView textView) {
        // For example, max 20, min 14 and offset 0.5 give 20 − 3 = 17. Both this value and
        // getTextSize are in pixels, matching COMPLEX_UNIT_PX.
        float textSize = maxTextSize - Math.abs((maxTextSize - minTextSize) * offset);
        if (textView.getTextSize() == textSize) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.requestLayout();
    }

    private void scaleTitle(int position, float offset) {
        TextView textView = tabLayout.getTitle(position);
        // The offset and view are captured now and applied when the posted task runs, so several
        // scroll frames can queue updates in order.
        textView.post(() -> scaleTitleText(offset, textView));
    }

    @Override
    public void onPageSelected(int position, int oldPosition, boolean scrollTo) {

    }
}
