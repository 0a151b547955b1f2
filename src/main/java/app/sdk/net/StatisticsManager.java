/*
 * Hands scheduling of the daily report to the TrackingReporter singleton, passing along the
 * caller's context.
 */
package app.sdk.net;

import android.content.Context;

import ad.launch.TrackingReporter;

/** Starts the SDK's daily active-device report. */
public class StatisticsManager {
    public static void init(Context context) {
        TrackingReporter.getInstance().scheduleDailyReport(context);
    }
}
