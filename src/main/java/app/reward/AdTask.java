/*
 * Runs one ad of a group as an executor task. It logs the ad's name, then builds an AdRequestTask
 * from the group's owner and from the loader's placement, activity, container, report collector
 * and listener, and runs it on the same thread.
 */
package app.reward;

import com.fn.sdk.library.AdItem;

public class AdTask implements Runnable {
    public final AdItem ad;
    public final GroupCallback group;

    public AdTask(GroupCallback group, AdItem ad) {
        this.group = group;
        this.ad = ad;
    }

    @Override
    public void run() {
        Logger.print(String.format("start ad:[%s]", ad.name));
        Logger.debug("", String.format("start ad:[%s]", ad.name));

        new AdRequestTask(
                group.owner,
                SerialParallelLoader.getPlacement(group.loader),
                SerialParallelLoader.getActivity(group.loader),
                SerialParallelLoader.getContainer(group.loader),
                ad,
                SerialParallelLoader.getStartCollector(group.loader),
                SerialParallelLoader.getListener(group.loader)
        ).run();
    }


}
