/*
 * Static factory that cannot be instantiated.
 */
package app.reward;

import app.ad.error.AdError;

/**
 * Builds the error a channel reports: the code and message, tagged with the channel's name and id.
 */
public final class AdErrorFactory {
    private AdErrorFactory() { }

    public static AdError create(String name, String channelId, int code, String msg) {
        // For example, name demo, channel 12, code 107 and msg timeout give the message "[demo:12]
        // timeout" with code 107.
        return new AdError(code, String.format("[%s:%s] %s", name, channelId, msg));
    }

    public static AdError build(String name, String channelId, int code, String msg) {
        // Same result as create.
        return create(name, channelId, code, msg);
    }
}
