// Stand-in for the OneWay SDK's error kinds, not the real SDK.
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    NOT_CONFIGURED, SHOW_ERROR
}
