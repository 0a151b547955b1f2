package app.sdk;

/**
 * app sdk 相关
 */
public final class SdkConstants {
}
