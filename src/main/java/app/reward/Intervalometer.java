/*
 * Counts down a fixed span on a java.util.Timer, telling a TimerListener each second how much time
 * is left and then that the time ran out. start calls the listener's launchAds first and then
 * schedules a TickTask every period. cancel stops and drops the timer, and does nothing if none
 * exists.
 */
package app.reward;

import java.util.Timer;
import java.util.TimerTask;

public class Intervalometer {


    /**
     * 定时器(Timer + TimerTask先后执行)，可以延时，可取消
     */
    public class TickTask extends TimerTask {

        public long remainingMs = 0L;
        public TimerListener listener;


        public TickTask(long totalMs, TimerListener listener) {
            this.remainingMs = totalMs;
            this.listener = listener;
        }

        @Override
        public void run() {
            // With totalMs 3000 the task ticks with 3000, 2000 and 1000. On its fourth run, about
            // 3 s after start, it cancels and calls onTimeout.
            if (remainingMs > 0) {
                if (listener != null) {
                    listener.onTick(remainingMs);
                }
            } else {
                // Cancelling first means no further runs, so onTimeout fires once.
                Intervalometer.this.cancel();
                if (listener != null) {
                    listener.onTimeout();
                }
            }

            remainingMs -= 1000L;
        }
    }

    // ===============================================

    public Timer timer;

    public long initialDelay = 0L;//启动timer延时0毫秒
    public long period = 1000L;//每1000毫秒执行一次
    public TimerListener callback;
    public long totalMs = 3000L;

    /**
     * 初始化
     */
    public Intervalometer(long totalMs, TimerListener listener) {
        new TimerTask() {
            @Override
            public void run() {
            }
        };
        this.totalMs = totalMs;
        this.initialDelay = 0L;
        this.period = 1000L;
        this.callback = listener;
    }


    /**
     * 停止
     */
    public void cancel() {
        if (this.timer != null) {
            Logger.verbose("Intervalometer", "timer cancel");

            timer.cancel();// 释放定时器所占资源
            timer = null;// 释放定时器本身
        }
    }

    /**
     * 启动
     */
    public Intervalometer start() {
        if (this.callback != null) {
            this.callback.launchAds();
        }

        // cancel nulls the timer, so a start after cancel gets a new Timer, since a cancelled one
        // cannot schedule tasks.
        if (this.timer == null) {
            this.timer = new Timer();
        }

        TickTask timerTask = new TickTask(totalMs, this.callback);
        this.timer.schedule(timerTask, initialDelay, period);

        return this;
    }

}
