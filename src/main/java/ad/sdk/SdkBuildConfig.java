/*
 * Build constants for this SDK; AdSdk.getVersion returns VERSION_NAME. As compile-time constants,
 * these values are inlined into code that reads them.
 */
package ad.sdk;

public final class SdkBuildConfig {
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.example.adsdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 241;
    public static final String VERSION_NAME = "2.4.1";
    public static final String EXTRA = "";
    public static final String LIBRARY_PACKAGE_NAME = "com.example.adsdk";
}
