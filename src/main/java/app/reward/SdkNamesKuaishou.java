/*
 * Fixed names for the KuaishouAdapter channel. Unlike SdkNamesReflect, sdkClassName and
 * configBuilderClassName are fully qualified under packagePrefix, while initClassName is the short
 * name.
 */
package app.reward;

/**
 * Names of the KuaishouAdapter's channel: its channel name and the Kuaishou SDK's package and classes.
 */
public final class SdkNamesKuaishou {
    private SdkNamesKuaishou() { }

    public static String sdkTag() {
        return "kuaishou";
    }

    public static String packagePrefix() {
        return "com.kwad.sdk.api";
    }

    public static String fallbackSdkName() {
        return "KuaishouAdapter";
    }

    public static String initClassName() {
        return "KsAdSDK";
    }

    public static String sdkClassName() {
        return "com.kwad.sdk.api.KsAdSDK";
    }

    public static String configBuilderClassName() {
        // The "$" joins the nested Builder to SdkConfig in the binary-name form that Class.forName
        // expects.
        return "com.kwad.sdk.api.SdkConfig$Builder";
    }
}
