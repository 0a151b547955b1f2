/*
 * Builds a small "skip" label pinned to the top-right of a FrameLayout, with a rounded,
 * half-transparent gray background.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 跳过按钮
 */

public class SkipButtonFactory {

    /**
     * 获取跳过按钮实例
     *
     * @return view
     */
    public static View createSkipButton(Context context) {
        // Returns null for a null context, so callers must check the result before adding it.
        if (context == null) {
            return null;
        }
        // The size is fixed at 50 by 24 dp. The margins give 50 dp at the top and 15 dp on the
        // other sides, scaled after dp2px, so 30 px becomes 45 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DeviceInfo.dp2px(50.0f), DeviceInfo.dp2px(24.0f));
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.setMargins(
                (int) (DeviceInfo.dp2px(10f) * 1.5),
                DeviceInfo.dp2px(10f) * 5,
                (int) (DeviceInfo.dp2px(10f) * 1.5),
                (int) (DeviceInfo.dp2px(10f) * 1.5)
        );

        TextView textView = new TextView(context);
        textView.setLayoutParams(params);

        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setText("跳过");

        // A 15 dp radius is more than half the 24 dp height, so both short ends are fully rounded.
        float round = DeviceInfo.dp2px(15);
        float[] outerRadii = {round, round, round, round, round, round, round, round};
        float[] innerRadii = {round, round, round, round, round, round, round, round};
        RoundRectShape rr = new RoundRectShape(outerRadii, new RectF(0, 0, 0, 0), innerRadii);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        // Alpha 0x80 makes the gray about half transparent.
        drawable.getPaint().setColor(Color.parseColor("#80C5C5C5"));
        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(drawable);
        } else {
            textView.setBackgroundDrawable(drawable);
        }

        return textView;
    }

}
