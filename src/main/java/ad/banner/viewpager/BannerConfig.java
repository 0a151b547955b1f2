package ad.banner.viewpager;

/**
 * Build configuration constants.
 */
public final class BannerConfig {
  /** Whether this is a debug build. */
  public static final boolean DEBUG = false;

  /** The application id. */
  public static final String PACKAGE_NAME = "com.youth.banner";

  /**
   * The "build type" used to generate this build.
   * e.g. debug or release
   */
  public static final String BUILD_TYPE = "release";

  /** The product flavor. */
  public static final String FLAVOR = "";

  /** The version code. */
  public static final int VERSION_CODE = 41;

  /** The version name. */
  public static final String VERSION_NAME = "1.4.10";
}
