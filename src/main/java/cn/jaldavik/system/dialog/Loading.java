/*
 * A dialog whose only content is a ProgressBar; a touch outside it does not cancel it.
 */
package cn.jaldavik.system.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The progress dialog HttpUtils shows while a request runs. It may be shown or dismissed after its
 * screen has finished, so both skip a finished screen.
 */
public class Loading extends Dialog {

    public Loading(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity, then reports whether that
     * Activity is finishing. If the innermost context is not an Activity, the screen counts as
     * still present.
     */
    private boolean screenGone() {
        Context context = getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    @Override
    public void show() {
        if (!screenGone()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // The isShowing check also makes a second dismiss do nothing.
        if (isShowing() && !screenGone()) {
            super.dismiss();
        }
    }
}
