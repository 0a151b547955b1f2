/*
 * Stand-in for the share SDK (QQ / QZone sharing; its modules are not served by the registry):
 * not the real SDK. A share is kept as the last one sent and reported to the callback.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
