/*
 * Timer task that checks again and again whether READ_PHONE_STATE has been granted. It sends one
 * DAU report through the tracker of the PhoneStatePoller that scheduled it, then cancels itself.
 * It also reads its context from that poller. Type 1 means the report was sent with the permission
 * granted, or on a device older than API 23. Type 0 means the task gave up waiting.
 */
package ad.launch;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.TimerTask;

public class PermissionCheckTask extends TimerTask {

    /**
     * Counts denied checks. With the poller's 5 s period, the first check runs at 0 s and sets
     * this to 1, so the sixth denial (value 6) happens at 25 s and triggers the type-0 report.
     */
    public int attempts = 0;

    public final PhoneStatePoller poller;

    public PermissionCheckTask(PhoneStatePoller poller) {
        this.poller = poller;
    }

    // Reports with device info once READ_PHONE_STATE is granted; after more than 5 failed checks reports without it.
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = poller.context.getApplicationContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (result == PackageManager.PERMISSION_GRANTED) {
                TrackingReporter.triggerDauReport(poller.tracker, 1);
                cancel();
            } else {
                attempts++;
                if (attempts > 5) {
                    TrackingReporter.triggerDauReport(poller.tracker, 0);
                    cancel();
                }
            }
        } else {
            // Before API 23, permissions are granted at install time, so the report with device
            // info goes out on the first run.
            TrackingReporter.triggerDauReport(poller.tracker, 1);
            cancel();
        }
    }
}
