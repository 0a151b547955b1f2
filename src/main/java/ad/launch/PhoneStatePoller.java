/*
 * Runnable that starts a new Timer each time it runs. The timer fires a PermissionCheckTask at
 * once and then every 5 seconds until that task cancels itself. The poller holds the tracker and
 * context that the task reads.
 */
package ad.launch;

import android.content.Context;

import java.util.Timer;

public class PhoneStatePoller implements Runnable {

    public final TrackingReporter tracker;
    public final Context context;

    public PhoneStatePoller(TrackingReporter reporter, Context context) {
        this.tracker = reporter;
        this.context = context;
    }

    @Override
    public void run() {
        new Timer().schedule(new PermissionCheckTask(this), 0, 5000);
    }
}
