/*
 * Names for a second channel over the same Kuaishou package as SdkNamesKuaishou. Its own sdkTag
 * and fallback name keep it apart from that channel, and all its class names are short, without
 * packagePrefix.
 */
package app.reward;

/**
 * Names of the ReflectAdapter's channel: its channel name and the Kuaishou SDK's package and classes.
 */
public final class SdkNamesReflect {
    private SdkNamesReflect() { }

    public static String sdkTag() {
        return "kuaishou_reflect";
    }

    public static String packagePrefix() {
        return "com.kwad.sdk.api";
    }

    public static String fallbackSdkName() {
        return "ReflectAdapter";
    }

    public static String initClassName() {
        return "KsAdSDK";
    }

    public static String sdkClassName() {
        return "KsAdSDK";
    }

    public static String configBuilderClassName() {
        // The nested Builder is written with "$", the binary-name form, but without the package.
        return "SdkConfig$Builder";
    }
}
