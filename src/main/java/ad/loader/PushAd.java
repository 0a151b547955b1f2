/*
 * Turns push data supplied through the builder into one of two JumpRouter actions. show() checks
 * the type. Type 999 opens an H5 page with the title, URL, content and extra. Any other type sends
 * a "push" broadcast and ignores the text fields. The builder's session setters write static
 * UserSession fields at once.
 */
package ad.loader;

import android.content.Context;
import android.text.TextUtils;

import ad.common.UserSession;
import ad.launch.JumpRouter;

public class PushAd {
    // 上下文
    private Context context;
    // 类型
    private int type;
    // 标题
    private String title;
    // 内容
    private String content;
    // 留存内容
    private String extra;
    // 跳转连接
    private String url;

    /**
     * Holds the context strongly, unlike the WeakReference used by the other ad classes here, so
     * the context lives as long as this object.
     */
    public PushAd(
            Context context,
            int type,
            String title,
            String content,
            String extra,
            String url) {
        this.context = context;
        this.type = type;
        this.title = title;
        this.content = content;
        this.extra = extra;
        this.url = url;
    }


    /**
     * 显示Push广告
     */
    public void show() {
        // Exceptions from JumpRouter are printed and not rethrown, and show() returns no result.
        try {
            // For example, the builder's default type 0 takes the broadcast path; only
            // setType(999) reaches launchEmH5.
            if (type != 999) {
                JumpRouter.getInstance().sendTaskMainBroadcast(context, "push");
                return;
            }
            // The argument order is title, url, content, extra, which differs from the field
            // order. Null text fields are passed as they are.
            JumpRouter.getInstance().launchEmH5(context, title,
                    url, content, extra);

        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }


    /**
     * 模版广告构造者
     */
    public static class Builder {
        // 上下文
        private Context context;
        // 类型
        private int type;
        // 标题
        private String title;
        // 内容
        private String content;
        // 留存内容
        private String extra;
        // 跳转连接
        private String url;

        /**
         * Keeps the context as given; nothing is checked.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public PushAd build() {
            return new PushAd(context,
                    type,
                    title, content,
                    extra, url);
        }


        /**
         * 内容
         *
         * @param content 内容
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 应用ID
         *
         * @param appId 应用ID
         */
        public Builder setAppId(String appId) {
            // Writes static UserSession.channel when the app ID is non-empty.
            if (!TextUtils.isEmpty(appId)) {
                UserSession.channel = appId;
            }
            return this;
        }


        /**
         * 留存内容
         *
         * @param extra 留存内容
         */
        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }


        /**
         * 跳转连接
         *
         * @param url 跳转连接
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }


        /**
         * 平台命名
         *
         * @param channel 平台命名
         */
        public Builder setChannel(String channel) {
            // Writes static UserSession.appKey when the channel is non-empty.
            if (!TextUtils.isEmpty(channel)) {
                UserSession.appKey = channel;
            }
            return this;
        }


        /**
         * 标题
         *
         * @param title 标题
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        /**
         * 密钥
         *
         * @param secret 密钥
         */
        public Builder setSecret(String secret) {
            // Forwarded to UserSession.setUserId unchecked.
            UserSession.setUserId(secret);
            return this;
        }

        /**
         * 类型
         *
         * @param type 类型
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }
    }
}
