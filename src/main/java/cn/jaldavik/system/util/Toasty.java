/*
 * Holds the application context in a static field, so any class can show a short toast from a
 * string or a string resource.
 */
package cn.jaldavik.system.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * App-wide short toasts. init must run once (App.onCreate) before show; a null text shows nothing.
 */
public class Toasty {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context ctx) {
        // Only the application context is kept, so the static field never holds on to an activity.
        context = ctx.getApplicationContext();
    }

    public static void show(String text) {
        if (text == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int resId) {
        // Resolving the id needs the context set by init; called before init, this throws a
        // NullPointerException.
        show(context.getString(resId));
    }
}
