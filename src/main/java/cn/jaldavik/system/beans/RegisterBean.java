/*
 * Shapes for registration and verification-code calls: a RegisterRequest, a GetCode request, two
 * reply envelopes and GetCodeObj with ticket, appid, randstr and ret. All nested classes are inner
 * and need an enclosing RegisterBean to construct.
 */
package cn.jaldavik.system.beans;

public class RegisterBean {


    public class RegisterRequest {

        public String referrer;
        public String phone;
        public String loginPassword;
        public String validateToken;
        public String smsCode;
        public String payPassword;

    }

    public class RegisterResponse {

        public String msgDetail;
        public Object obj;
        public String model;
        public Boolean success;
        public String msg;

    }

    public class GetCode {

        public String access_token;
        public String randCode;
        public String randToken;
        public String regionCode;
        /**
         * The only non-String field in GetCode. It is boxed, so it stays null when unset.
         */
        public Integer authentication;
        public String receiver;
        public String valiTypeCode;
    }

    public class GetCodeResponse {

        public String msgDetail;
        /**
         * Declared as a String, unlike the Object obj in RegisterResponse.
         */
        public String obj;
        public String model;
        public Boolean success;
        public String msg;

    }

    public class GetCodeObj {
        public String ticket;
        public String appid;
        public String randstr;
        public String ret;
    }


}
