/*
 * Stand-in for the share SDK (QQ / QZone sharing; its modules are not served by the registry):
 * not the real SDK. A share is kept as the last one sent and reported to the callback.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** The last share sent, with its platform. */
    public static ShareAction lastShared;
    public SHARE_MEDIA platform;
    public UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Callbacks fire synchronously inside share() here; the real SDK hands off to the platform app
     * and reports later.
     */
    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        if (platform == null || media == null) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException("nothing to share"));
            }
            return;
        }
        lastShared = this;
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
