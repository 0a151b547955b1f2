/*
 * Returns fixed strings for one channel's adapter: the channel name, SDK package, log tag and
 * version, plus the fully qualified manager class name and the name of its instance accessor. Each
 * getter always returns the same literal.
 */
package app.reward;

/**
 * Names of the GDT channel: its channel name, SDK package and the SDK manager's accessor.
 */
public final class GdtConstants {
    private GdtConstants() { }

    public static String getChannelName() {
        return "gdt";
    }

    public static String getPackageName() {
        return "com.qq.e";
    }

    public static String getTag() {
        return "GdtAdapter";
    }

    public static String getVersion() {
        return "4.0";
    }

    public static String getManagerClassName() {
        return "com.qq.e.comm.managers.GDTADManager";
    }

    public static String getInstanceMethodName() {
        return "getInstance";
    }
}
