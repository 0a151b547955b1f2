// Stand-in for the ad SDK's task pool, not the real SDK: runs tasks on a small background pool;
// the priority is kept only as the thread priority hint of the SDK (1..10).
package common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService pool = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "sdk-task");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable task, int priority) {
        pool.execute(() -> {
            Thread.currentThread().setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
            task.run();
        });
    }
}
