/*
 * Sets a view's layout size to a given pixel width and to a height derived from a width-to-height
 * ratio.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * View 比例工具
 *
 */
public class AspectRatioUtils {
	
	/**
	 * 设置 View 比例
	 */
	public static void setAspectRatio(View view, int width, float ratio) {
		if (view != null && width > 0 && ratio > 0) {
			// Truncates: width 1080 with ratio 16/9 gives 607.5, so 607.
			int height = (int) (width / ratio);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(width, height);
			} else {
				lp.width = width;
				lp.height = height;
			}
			view.setLayoutParams(lp);
		}
	}
}
