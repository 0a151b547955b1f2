/*
 * Stand-in for the analytics SDK (its real library cannot run in the host and would report to
 * outside servers): not the real SDK. It keeps the settings the app gives it.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL
    }

    static PageMode pageMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}
