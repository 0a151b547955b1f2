/*
 * Request and reply for setting the pay password, which is sent with an SMS code, a validation
 * token and the access token.
 */
package cn.jaldavik.system.beans;

public class ModifyPayPasswordBean {

    public class ModifyPayPasswordRequest {
        public String access_token;
        public String payPassword;
        public String smsCode;
        public String validateToken;
    }

    public class ModifyPayPasswordResponse {
        public Boolean success;
        public String msg;
    }
}
