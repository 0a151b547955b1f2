/*
 * Uses "&" when base already holds a "?" and "?" otherwise. An empty query returns base unchanged.
 */
package app.util;

import android.text.TextUtils;

/** Joins a base URL (or id) and a query string. */
public class UrlBuilder {
    public static String build(String base, String query) {
        if (TextUtils.isEmpty(query)) return base;
        return base + (base.contains("?") ? "&" : "?") + query;
    }
}
