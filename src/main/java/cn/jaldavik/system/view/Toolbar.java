/*
 * Builds the bar in code from two TextViews in a vertically centered horizontal LinearLayout: a
 * tappable arrow first, then the title taken from the layout attributes.
 */
package cn.jaldavik.system.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title bar: a back arrow that finishes its screen, and the android:title text.
 */
public class Toolbar extends LinearLayout {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText("‹");
        back.setTextSize(28);
        back.setPadding(30, 0, 30, 0);
        back.setOnClickListener(v -> {
            Context c = getContext();
            // A view's context can be a wrapper around the activity, such as a themed context, so
            // the chain of base contexts is walked until an Activity appears; if none does, the
            // tap does nothing.
            while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c instanceof Activity) {
                ((Activity) c).finish();
            }
        });
        addView(back);
        // Only android:title is requested, so it is index 0 of the result; a layout without the
        // attribute gives null and an empty title. The TypedArray is recycled once it has been
        // read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        title.setTextSize(18);
        a.recycle();
        addView(title);
    }
}
