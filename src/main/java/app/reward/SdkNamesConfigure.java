/*
 * Fixed OneWay names, each returned by a static method of a class that cannot be instantiated.
 * initClassName and sdkClassName give the same short name, without packagePrefix in front.
 */
package app.reward;

/**
 * Names of the OneWay channel: its channel name, SDK package and the SDK's entry point.
 */
public final class SdkNamesConfigure {
    private SdkNamesConfigure() { }

    public static String sdkTag() {
        return "oneway";
    }

    public static String packagePrefix() {
        return "mobi.oneway.export";
    }

    public static String fallbackSdkName() {
        return "ConfigureAdapter";
    }

    public static String initClassName() {
        return "Ad.OnewaySdk";
    }

    public static String sdkClassName() {
        return "Ad.OnewaySdk";
    }
}
