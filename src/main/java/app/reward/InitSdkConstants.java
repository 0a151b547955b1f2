/*
 * Returns fixed strings for one channel's adapter: the channel name, SDK package, log tag, version
 * and the name of the SDK's init class. Each getter always returns the same literal.
 */
package app.reward;

/**
 * Names of the InitSdk channel: its channel name, SDK package and the SDK's singleton class.
 */
public final class InitSdkConstants {
    private InitSdkConstants() { }

    public static String getChannelName() {
        return "initsdk";
    }

    public static String getPackageName() {
        return "com.initsdk";
    }

    public static String getTag() {
        return "InitSdkAdapter";
    }

    public static String getVersion() {
        return "1.0";
    }

    public static String getInitClassName() {
        return "InitSdk";
    }
}
