/*
 * Draws a circular countdown: a filled disc, an outer ring, a progress arc growing clockwise from
 * the top, and a centered text label. A Handler drives it: start queues a tick every 100 ms, and
 * each tick adds angleStep degrees to progress, reports progress and remaining ticks to the
 * listener and redraws, until progress reaches 360 and finish is called. pause removes pending
 * ticks, start resumes from the current progress, and stop discards the handler for good.
 * setDuration and setRoundProgress rebuild angleStep, the paints and textLayout through
 * initPaints.
 */
package app.ui.countdown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.jaldavik.system.R;

/**
 * 倒计时
 * */
public class CountDownView extends View {
    private final String placeholder = "";
    public OnCountDownListener listener;
    private Paint backgroundPaint;
    private Paint roundPaint;
    private TextPaint textPaint;
    private StaticLayout textLayout;
    /**
     * Only start sets it and only pause clears it; the final tick and stop leave it true.
     */
    private boolean running = false;
    private int centerX;
    private int centerY;
    private int backgroundColor;//背景颜色
    private int roundColor;//外层圆环颜色
    private int roundProgressColor;//内层圆环颜色
    private float roundWidth;//内外圆的宽度
    private String text;//文字
    private float textSize;//字体大小
    private int textColor;//文字颜色
    /**
     * Sweep of the arc in degrees, from 0 to 360.
     */
    private float progress;//当前的进度
    /**
     * In milliseconds; one tick is 100 ms, so 3000 gives 30 ticks.
     */
    private float duration;//总时长，默认3s
    /**
     * Degrees added per tick: 360 divided by the number of ticks.
     */
    private float angleStep;
    /**
     * 计时消息的标识
     */
    public final int MSG_TICK = 1000;
    @SuppressLint("HandlerLeak")
    public Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TICK) {
                progress += angleStep;
                // With 3000 ms, angleStep is 12, so after the first tick progress is 12 and
                // remainingTicks is (360 - 12) / 12 = 29.
                float remainingTicks = (360 - progress) / angleStep;
                // Clamped so the arc never passes a full circle and the final report is (360, 0).
                if (progress >= 360) {
                    progress = 360;
                    remainingTicks = 0;
                }
                if (null != listener) {
                    listener.onProgress((int) progress, (int) remainingTicks);
                }
                // The next tick is queued only while progress is below 360; otherwise finish fires
                // once.
                if (progress >= 360) {
                    tickHandler.removeMessages(MSG_TICK);
                    if (null != listener) {
                        listener.finish();
                    }
                } else {
                    tickHandler.sendEmptyMessageDelayed(MSG_TICK, 100);
                }
                // Redraws the arc with the new sweep.
                postInvalidate();
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes not set in XML fall back to a gray background, red ring and text, yellow
     * progress, a 15 px ring, 16 sp text and 3000 ms.
     */
    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        backgroundColor = typedArray.getColor(R.styleable.CountDownView_cdvBackgroundColor, Color.GRAY);
        roundColor = typedArray.getColor(R.styleable.CountDownView_cdvRoundColor, Color.RED);
        roundProgressColor = typedArray.getColor(R.styleable.CountDownView_cdvRoundProgressColor, Color.YELLOW);
        roundWidth = typedArray.getDimension(R.styleable.CountDownView_cdvRoundWidth, 15);
        text = typedArray.getString(R.styleable.CountDownView_cdvText);
        textSize = typedArray.getDimensionPixelSize(R.styleable.CountDownView_cdvTextSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        textColor = typedArray.getColor(R.styleable.CountDownView_cdvTextColor, Color.RED);
        duration = typedArray.getInt(R.styleable.CountDownView_cdvDuration, 3000);
        typedArray.recycle();
        initPaints();
    }

    /**
     * Builds the paints and textLayout that onMeasure and onDraw use: at construction, and again
     * from setDuration and setRoundProgress.
     */
    private void initPaints() {
        if (TextUtils.isEmpty(text)) {
            text = placeholder;
        }
        // Recomputed on every call, so setDuration changes the size of the ticks still to come
        // while keeping the current progress.
        angleStep = 360 / ((duration) / 100);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);  //消除锯齿
        backgroundPaint.setDither(true);     //抖动,增强各机型兼容性
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);  //设置实心

        roundPaint = new Paint();
        roundPaint.setAntiAlias(true);  //消除锯齿
        roundPaint.setDither(true);     //抖动,增强各机型兼容性
        roundPaint.setStrokeWidth(roundWidth); //设置画笔的宽度
        roundPaint.setStyle(Paint.Style.STROKE);  //设置空心

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);  //消除锯齿
        textPaint.setDither(true);     //抖动,增强各机型兼容性
        textPaint.setColor(textColor); //设置画笔的颜色
        textPaint.setTextSize(textSize); //设置画笔的字体大小
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The layout is exactly as wide as the text, so onMeasure's fallback size is the text's
        // own width and height.
        float textLength = textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, (int) textLength, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    private void drawBackground(Canvas canvas) {
        // Radius is half the larger side; onMeasure makes the view square, so both halves are
        // equal.
        int radius = Math.max(centerX, centerY);
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint); //实心圆
    }

    private void drawRoundRing(Canvas canvas) {
        roundPaint.setColor(roundColor);
        // Inset by half the stroke width so the stroke's outer edge meets the view's edge.
        float radius = Math.max(centerX, centerY) - roundWidth / 2; //圆环的半径
        canvas.drawCircle(centerX, centerY, radius, roundPaint); //空心圆
    }

    private void drawProgressArc(Canvas canvas) {
        roundPaint.setColor(roundProgressColor);
        int radius = (int) (Math.min(centerX, centerY) - roundWidth / 2); //圆环的半径
        RectF rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius); //用于定义的圆弧的形状和大小的界限
        // Starts at 270 degrees, the top of the circle, and sweeps clockwise by progress degrees
        // without joining to the center.
        canvas.drawArc(rectF, 270, progress, false, roundPaint); //根据进度画圆弧
    }

    private void drawText(Canvas canvas) {
        // Moves the origin to the horizontal center and up by half the text height; the paint's
        // CENTER alignment then centers each line on that x.
        canvas.translate(centerX, centerY - textLayout.getHeight() / 2);
        textLayout.draw(canvas);
    }

    /**
     * The handler is dropped for good, so start and pause do nothing afterwards and this view
     * cannot run again.
     */
    public void stop() {
        if (null != tickHandler) {
            tickHandler.removeCallbacksAndMessages(null);
            tickHandler = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * A finished countdown restarts from 0; a paused one continues from its current progress. The
     * first tick arrives 100 ms after this call.
     */
    public void start() {
        if (progress >= 360) {
            progress = 0;
        }
        if (null != listener) {
            listener.start();
        }
        if (null != tickHandler) {
            tickHandler.sendEmptyMessageDelayed(MSG_TICK, 100);
        }
        running = true;
    }

    public void pause() {
        running = false;
        if (null != tickHandler) {
            tickHandler.removeMessages(MSG_TICK);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers come from the measured size on every draw, so the drawing follows any new size.
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        drawBackground(canvas);
        drawRoundRing(canvas);
        drawProgressArc(canvas);
        drawText(canvas);
    }

    /**
     * A dimension that is not EXACTLY falls back to the text size plus padding, and the larger
     * result is used for both sides; for example an exact width of 200 with text height 40 and no
     * padding gives 200 by 200.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = textLayout.getWidth() + getPaddingRight() + getPaddingLeft();
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = textLayout.getHeight() + getPaddingBottom() + getPaddingTop();
        }
        int realLength = Math.max(width, height);
        setMeasuredDimension(realLength, realLength);
    }

    public void setDuration(int duration) {
        this.duration = duration;
        initPaints();
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    /**
     * progress is in degrees from 0 to 360, not percent; the next tick continues from this value.
     */
    public void setRoundProgress(int progress) {
        this.progress = progress;
        initPaints();
    }

    /**
     * start is called from start() on the caller's thread; onProgress and finish are called from
     * the tick handler.
     */
    public interface OnCountDownListener {
        void start();

        void onProgress(int progress, int remainingTicks);

        void finish();
    }
}
