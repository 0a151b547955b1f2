/*
 * Plain public-field holders for a token-only request, a reply envelope and a user profile record,
 * with no behaviour. The nested classes are inner, not static, so code that constructs one needs
 * an enclosing instance, as in new GetInfoBean().new GetInfoRequest().
 */
package cn.jaldavik.system.beans;

public class GetInfoBean {


    public class GetInfoRequest {

        public String access_token;
    }

    public class GetInfoResponse {

        public Boolean success;
        public String model;
        public String msgDetail;
        /**
         * Typed Object, so reading it as a GetInfoObj takes a separate conversion.
         */
        public Object obj;
        public String msg;

    }

    public class GetInfoObj {

       /**
        * The boxed Integer and Boolean fields here stay null when no value is set, so unboxing
        * them without a check throws.
        */
       public Integer realNameAuthStatus;
       public Integer userId;
       public String phone;
       public String realName;
       public String imgUrl;
       public String level;
       public String loginName;
       public String invitationCode;
       public String levelCode;
       public String email;
       public String inviteUserName;
       public String inviteUserLoginName;
       public Boolean isOperator;
       public String webInviteRegUrl;
       public String appDownloadUrl;
       public String expiryTime;
       public String regionCode;
       public String weChatNumber;
       public Integer optStatus;
    }
}
