package com.yilan.sdk.ui.configs;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the video-content SDK's UI switches, not the real SDK: records each switch by name. */
public class YLUIConfig {
    private static final YLUIConfig INSTANCE = new YLUIConfig();
    public final Map<String, Object> settings = new HashMap<>();

    public static YLUIConfig getInstance() {
        return INSTANCE;
    }

    private YLUIConfig set(String name, Object value) {
        settings.put(name, value);
        return this;
    }

    public YLUIConfig littleLikeShow(boolean b) { return set("littleLikeShow", b); }
    public YLUIConfig littleShareShow(boolean b) { return set("littleShareShow", b); }
    public YLUIConfig littleComment(CommentConfig.CommentType t) { return set("littleComment", t); }
    public YLUIConfig videoComment(CommentConfig.CommentType t) { return set("videoComment", t); }
    public YLUIConfig videoLikeShow(boolean b) { return set("videoLikeShow", b); }
    public YLUIConfig videoShareShow(boolean b) { return set("videoShareShow", b); }
    public YLUIConfig followAvailable(boolean b) { return set("followAvailable", b); }
    public YLUIConfig followChannelAvailable(boolean b) { return set("followChannelAvailable", b); }
    public YLUIConfig feedAvatarClickable(boolean b) { return set("feedAvatarClickable", b); }
    public YLUIConfig feedPlayAuto(boolean b) { return set("feedPlayAuto", b); }
}
