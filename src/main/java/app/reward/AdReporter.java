/*
 * Per-placement load state shared by the loader and its channel loaders. Channels append error
 * text to buffer and record outcomes in collector. Since collector is volatile and each method
 * reads it at call time, reports go to whichever collector is set when they arrive.
 */
package app.reward;

import app.ad.error.AdError;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * State of one placement load and the place where its channels report: errors are gathered in
 * buffer, results in the current group's collector.
 */
public class AdReporter {
    public volatile boolean running;
    /**
     * Set while a group runs, so the group loop waits for it to end.
     */
    public volatile boolean paused;
    public StringBuffer buffer = new StringBuffer();
    public List<AdItem> ads = new ArrayList<>();
    public AdCallback callback;
    public AdCallback2 listener;
    public Activity activity;
    public ViewGroup container;
    public String placement;
    public volatile ReportCollector collector = new ReportCollector();

    /**
     * Holds the group loop until the running group ends.
     */
    public synchronized void stop() {
        paused = true;
    }

    public boolean isTimedOut() {
        // Reads the volatile field once so both checks use the same collector. A success in that
        // group always outweighs its timeout.
        ReportCollector c = collector;
        return c.isTimedOut() && !c.hasSuccess();
    }

    public boolean hasErrors() {
        // Errors count only while the current group has no success. For example, two failed
        // channels and one that succeeded give false.
        return buffer.length() > 0 && !collector.hasSuccess();
    }

    public AdCallback getConfig() {
        return callback;
    }

    public void reportError(String platform, int code, String msg) {
        // For example, platform p, code 3 and msg busy append "[p] (3) busy; ".
        buffer.append(String.format("[%s] (%d) %s; ", platform, code, msg));
    }

    /**
     * Records a channel's error; done marks the channel's request as answered.
     */
    public void reportError(String channel, String placement, String appId, String adId, int code, AdError error, boolean done) {
        // The error's string form is appended and logged. Only done=true records the failure in
        // the collector; done=false leaves the request unmarked.
        buffer.append(error).append("; ");
        Logger.debug("", String.format("channel %s error %d: %s", channel, code, error));
        if (done) {
            collector.fail(channel, placement, appId, adId);
        }
    }

    public void reportFailure(String channel, String placement, String appId, String adId, int code, AdError error, boolean done) {
        reportError(channel, placement, appId, adId, code, error, done);
    }

    /**
     * True for the first success of the running group only; the caller shows its ad then.
     */
    public boolean reportSuccess(String channel, String placement, String appId, String adId) {
        return collector.succeed(channel, placement, appId, adId);
    }

    public boolean isRequestValid(String channel, String placement, String appId, String adId) {
        // Makes the same call as reportSuccess, so it also records a success and can consume the
        // group's first win.
        return reportSuccess(channel, placement, appId, adId);
    }

    /**
     * True while the channel's request is still open in the running group.
     */
    public boolean checkState(String channel, String placement, String appId, String adId) {
        return collector.isLive(channel, placement, appId, adId);
    }
}
