/*
 * Callbacks for ad launch, each tick with milliseconds left, and timeout.
 */
package app.reward;

/**
 * Countdown events of an Intervalometer.
 */
public interface TimerListener {
    void launchAds();

    void onTick(long msLeft);

    void onTimeout();
}
