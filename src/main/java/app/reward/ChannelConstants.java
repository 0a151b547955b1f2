/*
 * Returns fixed strings that identify one channel's adapter: the channel name, SDK package, log
 * tag and version, plus plain names of an init class, its instance accessor, an options class and
 * an init method. Each getter always returns the same literal, and the private constructor keeps
 * the class from being instantiated.
 */
package app.reward;

/**
 * Names of the Sigmob channel: its channel name, SDK package and the SDK's entry point.
 */
public final class ChannelConstants {
    private ChannelConstants() { }

    public static String getChannelName() {
        return "sigmob";
    }

    public static String getPackageName() {
        return "com.sigmob.windad";
    }

    public static String getTag() {
        return "SigmobAdapter";
    }

    public static String getVersion() {
        return "3.1";
    }

    public static String getInitClassName() {
        return "WindAdSdk";
    }

    public static String getInstanceMethodName() {
        return "getInstance";
    }

    public static String getOptionsClassName() {
        return "WindAdOptions";
    }

    public static String getInitMethodName() {
        return "init";
    }
}
