/*
 * Converts dp to pixels and reads the screen width in pixels; both return 0 when no context is
 * given.
 */
package app.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 窗口尺寸工具
 */
public class DisplayUtils {

    /**
     * dip转pix
     */
    public static int dp2px(Context context, float dpValue) {
        if (context != null) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the cast rounds to nearest: 3 dp at density 2.625 is 7.875, giving
            // 8.
            return (int) (dpValue * scale + 0.5f);
        } else {
            return 0;
        }
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        int screenWidth = 0;
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            // The width is in pixels of the default display, not dp.
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
        } else {
            screenWidth = 0;
        }
        return screenWidth;
    }

}
