/*
 * A request with username, password, validationType and access_token, plus a reply envelope whose
 * obj is a plain String. Both classes are inner and need an enclosing UserConBean to construct.
 */
package cn.jaldavik.system.beans;

public class UserConBean {


    public class UserConRequest {

        public String username;
        public String password;
        public String validationType;
        public String access_token;
    }

    public class UserTokenResponse {

        public String msgDetail;
        public String obj;
        public String model;
        public Boolean success;
        public String msg;

    }
}
