/*
 * Field holders for the request and reply of an applications call; the reply carries only success
 * and msg.
 */
package cn.jaldavik.system.beans;

public class ApplicationsBean {

    public class ApplicationsRequest {
        public String access_token;
        public String platformSource;
        public Double contentNumber;
    }

    public class ApplicationsResponse {
        public Boolean success;
        public String msg;
    }
}
