/*
 * Request and reply for a paged list call sent with the access token. The reply's obj is typed
 * Object. DataEntryObj and DataEntryList describe a result list whose rows carry status, source,
 * counts and results.
 */
package cn.jaldavik.system.beans;

import java.util.List;

public class DataEntryBean {

    public class DataEntryRequest {
        public String access_token;
        public Integer page;
        public Integer rows;
    }

    public class DataEntryResponse {
        public Boolean success;
        public String msg;
        public Object obj;
    }

    public class DataEntryObj {
        public List<DataEntryList> resultList;
    }

    public class DataEntryList {
        public Integer applicationStatusCode;
        public String applicationStatusName;
        public String platformSource;
        public String applicationsNumber;
        public String approvalResults;
        public String finalQuantity;
    }
}
