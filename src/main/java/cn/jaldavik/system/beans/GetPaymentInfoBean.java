/*
 * Field holders for two request and reply pairs plus the payload record of each. Both envelopes
 * type obj as Object, so GetPaymentInfoObj and PayFaceObj are only reached through a separate
 * conversion. All nested classes are inner and need an enclosing instance to construct.
 */
package cn.jaldavik.system.beans;

public class GetPaymentInfoBean {


    public class GetPaymentInfoRequest {


        public String versionNumber;
        public String paymentPurpose;
        public String platForm;
        public String access_token;
    }

    public class GetPaymentInfoResponse {

        public Boolean success;
        public String model;
        public String msgDetail;
        public Object obj;
        public String msg;

    }

    public class GetPaymentInfoObj {
        public Boolean pay;
        /**
         * An amount held as text, so any arithmetic on it needs parsing first.
         */
        public String money;
        public Integer payNumber;
    }

    public class PayFaceRequest {


        public String rechargeWay;
        public String platForm;
        public String access_token;
    }

    public class PayFaceResponse {

        public Boolean success;
        public String model;
        public String msgDetail;
        public Object obj;
        public String msg;

    }

    public class PayFaceObj {
        public Boolean status;
        public String msg;
        public String orderNo;
    }
}
