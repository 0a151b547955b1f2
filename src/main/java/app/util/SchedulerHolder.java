/*
 * Shares one single-thread scheduled executor across the app through a lazily created singleton,
 * so all scheduled tasks run one after another.
 */
package app.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 公用线程池
 */
public class SchedulerHolder {

    private static SchedulerHolder instance;
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static SchedulerHolder getInstance(){
        if (instance == null){
            synchronized (SchedulerHolder.class){
                if (instance == null) {
                    instance = new SchedulerHolder();
                }
            }
        }
        return instance;
    }

    public ScheduledExecutorService getExecutor() {
        // A shut-down executor is replaced with a new one, so callers that shut it down still get
        // a working executor next time.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        return executor;
    }
}
