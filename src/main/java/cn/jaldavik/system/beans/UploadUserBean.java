/*
 * Shapes for submitting identity details, uploading a face check result and reading the review
 * outcome. GetRealObj carries status codes as Integer next to their display names as String. All
 * nested classes are inner.
 */
package cn.jaldavik.system.beans;

public class UploadUserBean {
    public class UploadUserRequest {

        public String access_token;
        public String idCardNo;
        public String realName;
    }

    public class UploadUserResponse {

        public Boolean success;
        public String model;
        public String msgDetail;
        /**
         * A plain String here, while GetRealResponse types obj as Object.
         */
        public String obj;
        public String msg;

    }

    public class UploadFaceRequest {

        public String access_token;
        public String code;
        public String reason;
        public String certifyId;
        public String deviceToken;
    }

    public class GetRealResponse {

        public Boolean success;
        public String model;
        public String msgDetail;
        public Object obj;
        public String msg;

    }

    public class GetRealObj {

        public String idCardNo;
        public String statusName;
        public String faceVaildStatusName;
        public String submitTime;
        public String reviewTime;
        public String remark;
        public String realName;
        public String faveVaildResult;
        /**
         * Held as text, unlike the Integer status fields below, so using it as a count needs
         * parsing.
         */
        public String remainTimes;
        public Integer faceVaildStatus;
        public Integer status;
        public Integer vaildStatus;
    }
}
