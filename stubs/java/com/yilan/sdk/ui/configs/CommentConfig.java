package com.yilan.sdk.ui.configs;

/** Stand-in for the video-content SDK's comment settings, not the real SDK. */
public class CommentConfig {
    public enum CommentType {
        DISMISS_COMMENT, SHOW_COMMENT
    }
}
