/*
 * Wraps Dialog so that the caller chooses both the theme and the content layout; the layout is set
 * in the constructor.
 */
package cn.jaldavik.system.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

/**
 * A dialog in the given theme showing the given layout.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, @StyleRes int theme, @LayoutRes int layout) {
        super(context, theme);
        setContentView(layout);
    }
}
