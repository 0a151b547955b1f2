/*
 * Request and reply for resetting a password by login name; the new password goes with an SMS code
 * and a validation token.
 */
package cn.jaldavik.system.beans;

public class ForgetPasswordBean {

    public class ForgetPasswordRequest {
        public String loginName;
        public String password;
        public String smsCode;
        public String validateToken;
    }

    public class ForgetPasswordResponse {
        public Boolean success;
        public String msg;
        public String obj;
        public String model;
        public String msgDetail;
    }
}
