/*
 * Request and reply for a client version lookup by OS name; GetClientObj gives the version number
 * and link.
 */
package cn.jaldavik.system.beans;

public class GetClientBean {

    public class GetClientRequest {
        public String osName;
    }

    public class GetClientResponse {
        public Boolean success;
        public String msg;
        public Object obj;
    }

    public class GetClientObj {
        public String versionNum;
        public String versionlink;
    }
}
