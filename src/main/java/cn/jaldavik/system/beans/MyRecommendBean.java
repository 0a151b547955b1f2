/*
 * Shapes for a paged list of referred users: a request with sort, page, rows and type, an envelope
 * whose obj is Object, a page record, and one record per user. All nested classes are inner and
 * need an enclosing instance to construct.
 */
package cn.jaldavik.system.beans;

import java.util.List;

public class MyRecommendBean {


    public class MyRecommendResponse {

        public Boolean success;
        public String model;
        public String msg;
        public String msgDetail;
        /**
         * Typed Object, so reading it as a MyRecommendList takes a separate conversion.
         */
        public Object obj;
    }

    public class MyRecommendList {

        public Integer rows;
        public Integer page;
        public Integer total;
        public Integer totalPage;
        public List<MyRecommendObj> resultList;
    }

    public class MyRecommendObj {
        public Boolean agentUser;
        public Integer effectiveInviteCount;
        public String levelTypeCode;
        public Integer hadRealNameAuthentication;
        /**
         * The three area and team figures are Double, while myselfPerformance is a String, so
         * comparing or summing them needs a conversion.
         */
        public Double daQuPerformance;
        public Double xiaoQuPerformance;
        public Double teamPerformance;
        public String myselfPerformance;
        public String invitationCode;
        public String imgUrl;
        public String createTime;
        public String wechatNumber;
        public String phone;
        public String levelTypeName;
        public String userName;
        public Integer referrerNumber;
    }

    public class MyRecommendRequest {

        /**
         * Paging fields are Integer here, unlike the String page and rows in MoreApplyRequest.
         */
        public Integer sort;
        public Integer page;
        public Integer rows;
        public String access_token;
        public Integer type;
    }
}
