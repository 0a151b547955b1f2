/*
 * Stand-in for the share SDK (QQ / QZone sharing; its modules are not served by the registry):
 * not the real SDK. A share is kept as the last one sent and reported to the callback.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
