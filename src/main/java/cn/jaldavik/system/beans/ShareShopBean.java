/*
 * Holds a share's link, title, picture and description; the outer class only groups the nested
 * type.
 */
package cn.jaldavik.system.beans;

public class ShareShopBean {

    /**
     * What the shop page hands to shareFriendAction / shareQzoneAction (URL-encoded JSON).
     */
    public class ShareShopResponse {
        public String url;
        public String title;
        public String pics;
        public String desc;
    }
}
