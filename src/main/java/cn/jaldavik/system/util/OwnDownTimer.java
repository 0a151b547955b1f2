/*
 * A countdown that drives a TextView. Each tick disables the view and shows the whole seconds
 * left. When the countdown finishes, the view is enabled again with a retry label. setTv must be
 * called before start.
 */
package cn.jaldavik.system.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * ================================================
 * 自定义倒计时
 * ================================================
 */
public class OwnDownTimer extends CountDownTimer
{

    private TextView tv;

    public void setTv(TextView tv)
    {
        this.tv = tv;
    }

    public OwnDownTimer(long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish()
    {
        tv.setEnabled(true);
        tv.setText("重新获取");
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        tv.setEnabled(false);
        // Integer division rounds down, so 59999 ms shows "59s".
        tv.setText(millisUntilFinished / 1000 + "s");
    }

}
