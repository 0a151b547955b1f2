/*
 * Request and reply for updating realName or weChatNumber with the access token; the reply carries
 * only success and msg.
 */
package cn.jaldavik.system.beans;

/**
 * changeUser and changeWeChatNumber share the request: the field left null is not sent.
 */
public class ModifyNameBean {

    public class ModifyNameRequest {
        public String access_token;
        public String realName;
        public String weChatNumber;
    }

    public class ModifyNameResponse {
        public Boolean success;
        public String msg;
    }
}
