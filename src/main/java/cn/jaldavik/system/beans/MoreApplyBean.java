/*
 * Request and reply shapes for paged item lists, type lists and grouped help entries.
 * MoreApplyResponse keeps obj as Object. MessageResponse and HelpCenterResponse declare typed
 * lists, so only those two map their nested data straight onto these classes. All nested classes
 * are inner and need an enclosing MoreApplyBean to construct.
 */
package cn.jaldavik.system.beans;

import java.util.List;

public class MoreApplyBean {

    public class MoreApplyResponse {
        public Boolean success;
        public String msg;
        /**
         * Typed Object, so reading it as a MoreApplyObj page takes a separate conversion.
         */
        public Object obj;
    }

    public class MessageResponse {

        public String msgDetail;
        public Boolean success;
        public String model;
        public List<MessageList> obj;
        public String msg;
    }

    public class MoreApplyObj {

        public Integer page;
        public Integer rows;
        public Integer total;
        public Integer totalPage;
        /**
         * One page of records. page and rows describe the slice, while total and totalPage
         * describe the whole result.
         */
        public List<MoreApplyList> resultList;
    }

    public class MoreApplyList {

        public Integer id;
        public String title;
        public String appName;
        public String target;
        public String uniqueCode;
        public String type;
        public String dataFlag;
        public String content;
        public String createTime;
        public String creator;
        public String lastUpdateTime;
        public String lastUpdater;
        public String msg;
        public String url;
        public Integer orders;
        public Boolean isStart;
        public Boolean isTop;
        public String langCode;
        public String articleTypeCode;
        public String articleTypeName;
        public String source;

        /**
         * The only field with a default. It starts as an empty string rather than null when an
         * instance is built without assigning it.
         */
        public String fileUrl = "";
    }

    /**
     * Every field here is a String, page and rows included, so numeric values are held as text.
     */
    public class MoreApplyRequest {

        public String access_token;
        public String page;
        public String rows;
        public String id;
        public String articleTypeCode;
        public String search;
        public String type;
    }

    //    获取文章信息类型
    public class MessageList {
        /**
         * typeCode : AT_NOTICE
         * typeName : 公告
         */

        public String typeCode;
        /**
         * Element type of MessageResponse.obj.
         */
        public String typeName;
    }




    public class HelpCenterResponse {
        /**
         * msgDetail : null
         * success : true
         * model : null
         * code : 0
         * obj : [{"typeCode":"AHT_SECURITY","typeName":"账户安全","typeDTOList":[{"id":"22","title":"2762762"},{"id":"20","title":"修改支付密码"},{"id":"16","title":"修改登录密码"},{"id":"14","title":"申请材料10086"}]},{"typeCode":"AHT_INTRODUCE","typeName":"新手入门","typeDTOList":[{"id":"12","title":"公司介绍11"},{"id":"4","title":"公司介绍"}]}]
         * msg : null
         */

        public String msgDetail;
        public Boolean success;
        public String model;
        /**
         * A typed list, so each group and its entries map directly onto HelpCenterObj and
         * HelpCenterList.
         */
        public List<HelpCenterObj> obj;
        public String msg;
    }

    public class HelpCenterObj {
        /**
         * typeCode : AHT_SECURITY
         * typeName : 账户安全
         * typeDTOList : [{"id":"22","title":"2762762"},{"id":"20","title":"修改支付密码"},{"id":"16","title":"修改登录密码"},{"id":"14","title":"申请材料10086"}]
         */

        public String typeCode;
        public String typeName;
        /**
         * Each group carries its own entry list, so entries are reached through their group.
         */
        public List<HelpCenterList> typeDTOList;
    }

    public class HelpCenterList {
        /**
         * id : 22
         * title : 2762762
         */

        public String id;
        /**
         * id is a String even though the sample values are numeric.
         */
        public String title;
    }
}
