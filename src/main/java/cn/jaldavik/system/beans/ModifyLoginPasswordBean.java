/*
 * Request and reply for changing the login password; the old and new passwords are sent with the
 * access token.
 */
package cn.jaldavik.system.beans;

public class ModifyLoginPasswordBean {

    public class ModifyLoginPasswordRequest {
        public String access_token;
        public String loginPassword;
        public String oldpassword;
    }

    public class ModifyLoginPasswordResponse {
        public Boolean success;
        public String msg;
    }
}
