// Stand-in for the OneWay SDK's close type, not the real SDK: watched to the end or not.
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    COMPLETED, SKIPPED
}
