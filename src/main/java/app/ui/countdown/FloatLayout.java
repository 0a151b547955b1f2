/*
 * Lets the user drag this layout inside its parent and, on release, either treats a short touch as
 * a click or animates the layout to the nearer left or right edge. Drag positions are clamped to
 * the parent's size, which onMeasure reads only when both specs are EXACTLY; until then 1080 by
 * 1920 is used.
 */
package app.ui.countdown;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

/**
 * 可拖动、松手后自动贴边的浮动布局
 * */
public class FloatLayout extends RelativeLayout {

    private float touchOffsetX;
    private float touchOffsetY;
    private int parentWidth= 1080;
    private int parentHeight= 1920;
    private int layoutWidth;
    private int layoutHeight;
    private float downRawX;
    private float downRawY;

    public FloatLayout(Context context) {
        super(context);
    }

    public FloatLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The parent's size is read here, so it reflects the parent's last measure pass.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            layoutWidth = specWidth;
            layoutHeight = specHeight;
            ViewGroup parentGroup = (ViewGroup) this.getParent();
            parentWidth = parentGroup.getMeasuredWidth();
            parentHeight = parentGroup.getMeasuredHeight();
            Log.d("FloatLayout", "ParentWidth: " + parentWidth + "，ParentHeight: " + parentHeight);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float newX;
        float newY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearAnimation();
                // Offset of the finger inside this view, so dragging keeps the same point under
                // the finger.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                newX = event.getRawX() - touchOffsetX;
                newY = event.getRawY() - touchOffsetY;
                if (newX < 0) {
                    newX = 0;
                }

                // Keeps the right edge inside the parent: with parentWidth 1080 and layoutWidth
                // 200, x is held at or below 880.
                if (newX > parentWidth - layoutWidth) {
                    newX = parentWidth - layoutWidth;
                }

                if (newY < 0) {
                    newY = 0;
                }

                if (newY > parentHeight - layoutHeight) {
                    newY = parentHeight - layoutHeight;
                }

                this.setY(newY);
                this.setX(newX);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                // Movement under 18 px on both axes since ACTION_DOWN counts as a tap and calls
                // performClick instead of snapping to an edge.
                if (Math.abs(rawX - downRawX) < 18 &&
                        Math.abs(rawY - downRawY) < 18) {
                    performClick();
                    return true;
                }
                float centerX = this.getX() + layoutWidth / 2;
                ObjectAnimator animator;
                // Snaps to the side holding the view's center: x 500 and width 200 give center
                // 600, more than 540, so it animates to 880.
                if (centerX > parentWidth / 2) {
                    animator = ObjectAnimator.ofFloat(this, "x",
                            new float[]{this.getX(), (float) (this.parentWidth - this.layoutWidth)});
                } else {
                    animator = ObjectAnimator.ofFloat(this, "x",
                            new float[]{this.getX(), 0});
                }

                animator.setDuration(250);
                animator.start();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

}
