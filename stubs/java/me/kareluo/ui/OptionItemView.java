/*
 * Stand-in for the pop-menu library's OptionItemView (the library is not served by the
 * registry): not the real library. A menu option: a text view usable as a layout's root.
 */
package me.kareluo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class OptionItemView extends TextView {
    public OptionItemView(Context context) {
        super(context);
    }

    public OptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
