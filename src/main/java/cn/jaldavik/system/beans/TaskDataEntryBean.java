/*
 * Request and reply for a paged task list. The reply's obj is typed Object, and TaskDataEntryList
 * describes its result list, whose items carry only the platform source.
 */
package cn.jaldavik.system.beans;

import java.util.List;

public class TaskDataEntryBean {

    public class TaskDataEntryRequest {
        public String access_token;
        public Integer page;
        public Integer rows;
    }

    public class TaskDataEntryResponse {
        public Boolean success;
        public String msg;
        public Object obj;
    }

    public class TaskDataEntryList {
        public List<TaskDataEntryItem> resultList;
    }

    public class TaskDataEntryItem {
        public String platformSource;
    }
}
