/*
 * Fixed names for the Wn channel, each returned by a static method of a class that cannot be
 * instantiated; getVersion returns a fixed string.
 */
package app.reward;

/**
 * Names of the Wn channel: its channel name and the package of its SDK (ad.sdk).
 */
public final class WnConstants {
    private WnConstants() { }

    public static String getSdkName() {
        return "wn";
    }

    public static String getPackageName() {
        return "ad.sdk";
    }

    public static String getLogTag() {
        return "WnAdapter";
    }

    public static String getVersion() {
        return "1.0";
    }
}
