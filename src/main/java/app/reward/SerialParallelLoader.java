/*
 * Loads a list of ads in groups: groups run one after another, and the ads within a group are
 * requested in parallel. start splits the ads by the callback's group size and runs runGroups on a
 * new thread, which keeps handing the next group to startGroup while running is set and paused is
 * clear. startGroup gives each group a new report collector and pool, and starts an Intervalometer
 * whose GroupCallback clears running or paused as results come in or time runs out. When the loop
 * ends, a timeout or collected errors are reported to the listener. The static accessors let
 * GroupCallback and AdTask reach the fields.
 */
package app.reward;

import app.ad.error.AdError;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class SerialParallelLoader extends AdReporter {
    /**
     * Counts started groups; it is incremented before use, so the first group's tag reads
     * SerialPlusParallel[1].
     */
    public AtomicInteger groupCounter = new AtomicInteger();
    /**
     * A cached pool gives each AdTask a thread, with no fixed limit on how many run at once.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();
    public volatile boolean batchActive;
    public Intervalometer intervalometer;
    public LinkedList<List<AdItem>> pendingGroups = new LinkedList<>();


    private void runGroups() {
        // Polls the flags without sleeping. While not paused it pops the next group; once no
        // groups remain and paused is clear, it clears running, which ends the loop.
        while (running) {
            if (!pendingGroups.isEmpty()) {
                if (!paused) {
                    startGroup(pendingGroups.pop());
                }
            } else {
                if (!paused) {
                    this.running = false;
                }
            }

        }

        // Timeout is checked first, so collected errors are reported only when the loop did not
        // time out; the codes are 141 and 110.
        if (isTimedOut()) {
            Logger.printError(new AdError(141, "get ad time out"));
            if (listener != null) {
                listener.onError(callback.getAdId(), 141, "get ad time out");
            }
        } else if (hasErrors()) {
            String err = buffer.toString();

            if (listener != null) {
                listener.onError(callback.getAdId(), 110, err);

            }
        }

    }

    /**
     * 创建本类对象
     */
    public static SerialParallelLoader create() {
        return new SerialParallelLoader();
    }

    public void start() {
        // Without a collector nothing is started and the listener is not called; only an error is
        // logged.
        if (collector == null) {
            Logger.printError(new AdError(105, "Not properly initialized, the constructor must be exec super()"));
            return;
        }

        running = true;

        // A new buffer per start keeps error text from an earlier run out of this run's report.
        buffer = new StringBuffer();

        // 配置: 分组
        pendingGroups = splitGroups(ads, callback.getGroupSize());
        int count = pendingGroups.size();

        // An empty ad list yields no groups, so running is reset and the listener gets 107 with an
        // empty ad id.
        if (count == 0) {
            running = false;

            Logger.reportError(new AdError(107, "no ad"), true);
            if (listener != null) {
                listener.onError("", 107, "no ad");
            }
        } else {
            // 调度
            new Thread(this::runGroups).start();
        }
    }

    /**
     * Does nothing here; GroupCallback.onTimeout calls it after clearing the flags.
     */
    public void onFinished() {

    }

    /**
     * 启动
     */
    public void reload() {
        // Same as start, so the groups are rebuilt from the current ads.
        start();
    }

    /**
     * 停止
     */
    @Override
    public synchronized void stop() {
        super.stop();
    }

    /**
     * 赐予Activity
     */
    public SerialParallelLoader withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * 赐予容器
     */
    public SerialParallelLoader withContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    /**
     * 赐予回调
     */
    public SerialParallelLoader withCallback(AdCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 赐予监听器
     */
    public SerialParallelLoader withListener(AdCallback2 listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 赐予广告位ID名称
     */
    public SerialParallelLoader withPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    /**
     * 赐予广告串
     */
    public SerialParallelLoader withAds(List<AdItem> ads) {
        this.ads = ads;
        return this;
    }

    // ==============================================================================

    /**
     * 按<数量>将<数据源>分割为若干组(List.partition[分片]）
     */
    public final LinkedList<List<AdItem>> splitGroups(List<AdItem> src, int groupSize) {
        LinkedList<List<AdItem>> result = new LinkedList<>();
        int size = src.size();
        Logger.debug("", "quantity=>" + groupSize + ",adSize=>" + size);
        // For example, 7 ads with groupSize 3 give [0,3), [3,6) and [6,7); the last group holds
        // the remainder. Each group is a subList view of src.
        for (int offset = 0; offset < size; offset = offset + groupSize) {
            int end = offset + groupSize;
            if (end > size) {
                end = size;
            }
            result.add(src.subList(offset, end));
        }
        return result;
    }

    /**
     * 开启组请求
     */
    public final void startGroup(List<AdItem> groupData) {
        groupCounter.getAndIncrement();
        Logger.debug("", "[" + groupCounter + "] start");

        // 停止
        stop();

        // Replaces the collector that GroupCallback and AdTask read through the static getters, so
        // each group's results go to a fresh collector.
        String tag = String.format("SerialPlusParallel[%d]", groupCounter.get());
        // 统计对象
        collector = new ReportCollector();

        // A new pool per group limits onTimeout's reports to this group's ads.
        AdPool pool = new AdPool();

        // 过期时间, 未配置时为5000ms
        int size = groupData.size();
        // For example, a timeout of 0 becomes 5000 ms: ticks run from 5000 down to 1000, then
        // onTimeout fires about 5 s after the start.
        long timeout = callback.getTimeout() <= 0 ? 5000L : callback.getTimeout();

        TimerListener worker = new GroupCallback(this, tag, size, groupData, pool, this);
        intervalometer = new Intervalometer(timeout, worker);
        // start calls launchAds before scheduling, so the group's requests begin before the first
        // tick.
        intervalometer.start();
    }


    public static Activity getActivity(SerialParallelLoader loader) {
        return loader.activity;
    }


    public static boolean setRunning(SerialParallelLoader loader, boolean value) {
        loader.running = value;
        return value;
    }

    public static ReportCollector getCollector(SerialParallelLoader loader) {
        return loader.collector;
    }

    public static ViewGroup getContainer(SerialParallelLoader loader) {
        return loader.container;
    }

    public static AdCallback2 getListener(SerialParallelLoader loader) {
        return loader.listener;
    }

    public static String getGroupPlacement(SerialParallelLoader loader) {
        return loader.placement;
    }

    public static ExecutorService getExecutor(SerialParallelLoader loader) {
        return loader.executor;
    }

    public static ReportCollector getStartCollector(SerialParallelLoader loader) {
        return loader.collector;
    }

    /**
     * setCancelled, setWaiting and setPaused all write the paused field; each setter returns the
     * value it stored.
     */
    public static boolean setCancelled(SerialParallelLoader loader, boolean value) {
        loader.paused = value;
        return value;
    }

    public static ReportCollector getRemainCollector(SerialParallelLoader loader) {
        return loader.collector;
    }


    public static ReportCollector getCountCollector(SerialParallelLoader loader) {
        return loader.collector;
    }

    public static boolean setWaiting(SerialParallelLoader loader, boolean value) {
        loader.paused = value;
        return value;
    }


    public static ReportCollector getCheckCollector(SerialParallelLoader loader) {
        return loader.collector;
    }


    public static boolean setBatchActive(SerialParallelLoader loader, boolean value) {
        loader.batchActive = value;
        return value;
    }


    public static String getPlacementName(SerialParallelLoader loader) {
        return loader.placement;
    }

    public static boolean setPaused(SerialParallelLoader loader, boolean value) {
        loader.paused = value;
        return value;
    }

    public static String getPlacement(SerialParallelLoader loader) {
        return loader.placement;
    }


    public static ReportCollector getWaitCollector(SerialParallelLoader loader) {
        return loader.collector;
    }

}
