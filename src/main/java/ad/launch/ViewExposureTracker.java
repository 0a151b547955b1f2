/*
 * Polls a view's on-screen visibility and notifies a listener once the view becomes visible.
 * startTracking stores the view and listener in fields and creates a Handler on the calling
 * thread. That handler re-checks the view every second until getGlobalVisibleRect reports it
 * visible. It then cancels pending checks and calls onVisible once. clear() nulls the fields,
 * which stops the polling loop at its next tick.
 */
package ad.launch;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import ad.callback2.ExposureListener;

/**
 * 曝光检测：通过View的全局可视Rect判断是否曝光，未曝光时每隔1s检测一次
 */
public class ViewExposureTracker {
    private View view;
    private ExposureListener listener;

    /**
     * After this call, a pending check sees a null view and stops rescheduling, and a pending
     * visible message finds no listener to call.
     */
    public void clear() {
        if (view != null) {
            view = null;
        }
        if (listener != null) {
            listener = null;
        }
    }


    /**
     * 开始执行曝光监测
     *
     * @param targetView 需要监测的View
     * @param listener   回调
     */
    @SuppressLint("HandlerLeak")
    public void startTracking(View targetView, ExposureListener listener) {
        view = targetView;
        this.listener = listener;
        try {
            // The no-argument Handler binds to the calling thread's Looper. On a thread without
            // one, the constructor throws, and the catch below only prints the stack trace, so no
            // tracking happens.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            // Message 1 is a visibility check. If the view is visible, message 2
                            // is posted with no delay. Otherwise the check is re-posted after 1000
                            // ms, but only while the view is still set.
                            if (isViewVisible(getView())) {
                                sendEmptyMessageDelayed(2, 0);
                            } else if (getView() != null) {
                                sendEmptyMessageDelayed(1, 1000);
                            }
                            break;
                        case 2:
                            //曝光
                            removeMessages(1);
                            if (getListener() != null) {
                                getListener().onVisible();
                            }
                            break;
                    }
                }
            };
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private ExposureListener getListener() {
        return listener;
    }

    private View getView() {
        return view;
    }


    /**
     * 检测View是否可见
     */
    private boolean isViewVisible(View curView) {
        if (null == curView) {
            return false;
        }
        Rect curViewRect = new Rect();
        // getGlobalVisibleRect returns true when any part of the view is visible on screen.
        return curView.getGlobalVisibleRect(curViewRect);
    }

}
