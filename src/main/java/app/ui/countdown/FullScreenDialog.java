/*
 * Shows a caller-supplied view in a titleless, non-cancelable dialog on a transparent layout with
 * a 25 dp close icon at the top right; after the first layout pass the window is resized to the
 * view's size.
 */
package app.ui.countdown;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.AssetBitmaps;
import app.util.DeviceInfo;

/**
 * 控制全屏弹框
 * */
public class FullScreenDialog extends Dialog {

    private Context context;

    private View contentView;

    public FullScreenDialog(Context context,View contentView) {
        super(context);
        this.context = context;
        this.contentView = contentView;
    }

    /**
     * Runs posted from onCreate, after layout has given contentView a size; called earlier,
     * getWidth and getHeight would still be 0. Back press and outside touch no longer dismiss the
     * dialog, leaving the close icon to dismiss it.
     */
    private void adjustWindowSize() {
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = contentView.getWidth();
        layoutParams.height = contentView.getHeight();
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the window accepts feature requests only before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(Color.parseColor("#00000000"));
        relativeLayout.removeAllViews();
        // contentView must not already have a parent, or addView throws.
        relativeLayout.addView(contentView);
        ImageView closeIcon = new ImageView(context);
        Bitmap bitmap = AssetBitmaps.loadBitmap(context, "icn_close.png");
        closeIcon.setImageBitmap(bitmap);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceInfo.dp2px(25.0F)
                , DeviceInfo.dp2px(25.0F));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeIcon.setLayoutParams(layoutParams);
        relativeLayout.addView(closeIcon);
        setContentView(relativeLayout);
        relativeLayout.post(new Runnable() {
            @Override
            public void run() {
                adjustWindowSize();
            }
        });
    }
}
