/*
 * The placement settings a loader reads. getLoadMethods lists the adapter method names that
 * AdRequestTask tries, in order.
 */
package app.reward;

/**
 * The placement a loader works through: its id, how many channels load in parallel, the group
 * timeout, the value handed to splash loaders, and the adapter methods that load this kind of ad.
 */
public interface AdCallback {
    String getAdId();

    int getGroupSize();

    long getTimeout();

    int getValue();

    String[] getLoadMethods();
}
