/*
 * Holds the single switch that lets AdLogQueue hand logged events to AdLogTask.
 */
package lib.ad.sdk.internal.log;

/**
 * Switches log upload on: events logged before start() wait in AdLogQueue until the next task.
 */
public final class AdLogBootstrap {
    /**
     * volatile so a log call on any thread sees the switch once start() has run.
     */
    static volatile boolean started;

    public static void start() {
        started = true;
    }
}
