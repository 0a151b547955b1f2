/*
 * Static helpers that size and fill a tab's MsgView badge. Both do nothing for a null view and
 * expect RelativeLayout parameters. setMsgCount picks one of three looks from the count.
 */
package app.tab.fragment;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flyco.tablayout.widget.MsgView;

/**
 * TAB小红点
 */
public class MsgViewHelper {

    /**
     * 等比尺寸MsgView
     */
    public static void setSquareSize(MsgView msgView, int size) {
        if (msgView == null) {
            return;
        }
        // Throws ClassCastException if the view's layout parameters are not RelativeLayout ones.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        rlp.width = size;
        rlp.height = size;
        msgView.setLayoutParams(rlp);
    }

    /**
     * 设置Count 样式，请在显示未读消息数目时调用
     */
    public static void setMsgCount(MsgView msgView, int count) {
        if (msgView == null) {
            return;
        }
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        DisplayMetrics dm = msgView.getResources().getDisplayMetrics();
        // The view is made visible before branching, so both the dot and the number end up shown.
        msgView.setVisibility(View.VISIBLE);
        // A count of zero or less becomes a plain dot with no text or stroke, 5dp square, for
        // example 15px at density 3.
        if (count <= 0) {
            msgView.setStrokeWidth(0);
            msgView.setText("");
            rlp.width = (int) (5 * dm.density);
            rlp.height = (int) (5 * dm.density);
            msgView.setLayoutParams(rlp);
            return ;
        }
        // Every positive count is 18dp tall. Counts 1–9 get an 18dp square, 10–99 wrap their
        // content with 6dp side padding, and 100 or more show "99+" with the same wrap layout.
        rlp.height = (int) (18 * dm.density);
        if (count > 0 && count < 10) {//1-9
            rlp.width = (int) (18 * dm.density);
            msgView.setText(""+count);
        } else if (count > 9 && count < 100) {//10-99
            rlp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
            msgView.setText(""+count);
        } else {//>99
            rlp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
            msgView.setText("99+");
        }
        msgView.setLayoutParams(rlp);
    }

}
