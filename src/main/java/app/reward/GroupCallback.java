/*
 * Drives one group of ads as the listener of its Intervalometer. launchAds runs once, when
 * Intervalometer.start is called and before the first tick; it adds each non-null ad to the pool
 * and submits an AdTask for it to the loader's executor. onTick polls the loader's report
 * collector each second and cancels the timer once any ad succeeds or the results reach the group
 * size. onTimeout reports each pooled ad as timed out, clears the loader's flags and calls
 * onFinished.
 */
package app.reward;

import android.annotation.SuppressLint;

import com.fn.sdk.library.AdItem;

import java.util.List;

public class GroupCallback implements TimerListener {
    public final SerialParallelLoader loader;
    public final SerialParallelLoader owner;
    public final List ads;
    public final String tag;
    public final int size;
    public final AdPool pool;

    public GroupCallback(
            SerialParallelLoader loader,
            String tag,
            int size,
            List ads,
            AdPool pool,
            SerialParallelLoader owner
    ) {
        this.loader = loader;
        this.tag = tag;
        this.size = size;
        this.ads = ads;
        this.pool = pool;
        this.owner = owner;
    }


    @Override
    @SuppressLint("DefaultLocale")
    public void launchAds() {
        Logger.debug(tag, String.format("start index:[%d], concurrent size:[%d] ", loader.groupCounter.get(), size));
        // size comes from the group list's size in startGroup, so each index is in range; null
        // entries are skipped.
        for (int i = 0; i < this.size; i++) {
            AdItem ad = (AdItem) this.ads.get(i);
            if (ad != null) {
                // The ad goes into the pool before its task is queued, so onTimeout finds it among
                // the pool entries.
                pool.add(SerialParallelLoader.getGroupPlacement(loader), ad);
                SerialParallelLoader.getExecutor(loader).execute(new AdTask(this, ad));
            }
        }
    }

    @Override
    public void onTick(long time) {
        StringBuilder sb = new StringBuilder();
        if (SerialParallelLoader.getCheckCollector(loader) != null && pool != null) {

            // 标记中任意一个好了，那么取消循环
            if (SerialParallelLoader.getWaitCollector(loader).hasSuccess()) {
                // One success ends the wait: the timer stops and running is cleared, so the
                // runGroups loop exits instead of starting another group.
                loader.intervalometer.cancel();

                // 完毕
                SerialParallelLoader.setRunning(loader, false);
            }

            // 结果数达到组大小时，取消循环
            Logger.debug("", "rLen=>" + SerialParallelLoader.getCountCollector(loader).resultCount());
            // For example, a group of 3 stops waiting after the third result; paused is cleared so
            // runGroups may pop the next group.
            if (SerialParallelLoader.getRemainCollector(loader).resultCount() >= size) {
                loader.intervalometer.cancel();
                SerialParallelLoader.setPaused(loader, false);
            }
        } else {
            // With no collector or pool there is nothing to wait for, so the timer stops on the
            // first tick.
            loader.intervalometer.cancel();
            SerialParallelLoader.setWaiting(loader, false);
        }


        // 度量
        Logger.verbose(tag, sb.append(String.format("group [%d] wait  Time is left [%d]ms, data ", loader.groupCounter.get(), time)).toString());
    }

    @Override
    public void onTimeout() {
        if (pool != null && pool.getEntries().size() > 0) {
            // 开启循环遍历
            int len = pool.getEntries().size();
            for (int i = 0; i < len; i++) {
                // 真实对象
                AdPool.PoolEntry entry = pool.getEntries().get(i);
                loader.reportError(entry.getItem().getPlatform(), 141, "ad time out");
                SerialParallelLoader.getCollector(loader).markTimeout(entry.getItem().getChannel(), SerialParallelLoader.getPlacementName(loader), entry.getItem().getAppId(), entry.getItem().getAdId());
            }
        }


        // 完毕
        SerialParallelLoader.setCancelled(loader, false);
        SerialParallelLoader.setBatchActive(loader, false);

        loader.onFinished();
    }


}
