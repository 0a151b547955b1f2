/*
 * Tracks the requests of one group as string keys in three sets, plus one success flag, and every
 * method is synchronized on the collector so callbacks from several threads see the same state. A
 * request counts as live only after begin and until it is answered or timed out. succeed and fail
 * move a live request into answered. markTimeout adds to timedOut without any check. Only the
 * first live success sets the flag, so later successes of the same group are refused.
 */
package app.reward;

import java.util.HashSet;
import java.util.Set;

/**
 * Results of one group: which channel requests it started, which answered, which timed out and
 * whether one of them succeeded. A request is named by channel, placement, app id and ad id.
 */
public class ReportCollector {
    private final Set<String> started = new HashSet<>();
    private final Set<String> answered = new HashSet<>();
    private final Set<String> timedOut = new HashSet<>();
    private boolean success;

    /**
     * Joins the four parts with "|": key("x","p","1","9") gives "x|p|1|9", so begin and every
     * later call with the same four values meet on one key.
     */
    static String key(String channel, String placement, String appId, String adId) {
        return channel + "|" + placement + "|" + appId + "|" + adId;
    }

    public synchronized void begin(String channel, String placement, String appId, String adId) {
        started.add(key(channel, placement, appId, adId));
    }

    /**
     * True while the request belongs to this group and has neither answered nor timed out.
     */
    public synchronized boolean isLive(String channel, String placement, String appId, String adId) {
        String key = key(channel, placement, appId, adId);
        return started.contains(key) && !answered.contains(key) && !timedOut.contains(key);
    }

    /**
     * Records a success. Only the first live success of the group counts; it returns false for
     * every later, stale or timed-out one.
     */
    public synchronized boolean succeed(String channel, String placement, String appId, String adId) {
        // success is checked first, so a second live request is refused outright and its key stays
        // out of answered.
        if (success || !isLive(channel, placement, appId, adId)) {
            return false;
        }
        success = true;
        answered.add(key(channel, placement, appId, adId));
        return true;
    }

    /**
     * A request that was never begun, or has already answered or timed out, is left alone, so each
     * request adds to resultCount at most once.
     */
    public synchronized void fail(String channel, String placement, String appId, String adId) {
        if (isLive(channel, placement, appId, adId)) {
            answered.add(key(channel, placement, appId, adId));
        }
    }

    /**
     * Recorded even for a key never begun or already answered; from then on isLive is false, so a
     * late succeed or fail for it changes nothing.
     */
    public synchronized void markTimeout(String channel, String placement, String appId, String adId) {
        timedOut.add(key(channel, placement, appId, adId));
    }

    public synchronized boolean hasSuccess() {
        return success;
    }

    /**
     * Counts distinct answered requests, successes and failures alike; a request that timed out
     * before answering is not counted.
     */
    public synchronized int resultCount() {
        return answered.size();
    }

    /**
     * True as soon as any one request of the group has timed out.
     */
    public synchronized boolean isTimedOut() {
        return !timedOut.isEmpty();
    }
}
