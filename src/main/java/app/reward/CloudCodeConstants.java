/*
 * Returns fixed strings for one channel's adapter: the SDK name, SDK package, log tag and version.
 * Each getter always returns the same literal, and the class cannot be instantiated.
 */
package app.reward;

/**
 * Names of the CloudCode channel: its channel name and SDK package.
 */
public final class CloudCodeConstants {
    private CloudCodeConstants() { }

    public static String getSdkName() {
        return "cloudcode";
    }

    public static String getPackageName() {
        return "com.cloudcode";
    }

    public static String getLogTag() {
        return "CloudCodeAdapter";
    }

    public static String getVersion() {
        return "1.0";
    }
}
