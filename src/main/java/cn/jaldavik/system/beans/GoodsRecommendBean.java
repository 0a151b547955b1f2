/*
 * Shapes for a goods recommendation reply: an envelope with code and msg, a page record with total
 * and list, and per-item fields that are all strings.
 */
package cn.jaldavik.system.beans;

import java.util.List;

public class GoodsRecommendBean {


    public class GoodsRecommendResponse {

        /**
         * Typed Object, so reading it as a DataObj takes a separate conversion.
         */
        public Object date;
        public Integer code;
        public String msg;
    }

    public class DataList {

        public String id;
        public String title;
        public String price;
        public String monetary_unit;
        public String simple_desc;
        public String sales_count;
        public String goods_url;
        public String images;
    }

    public class DataObj {

        public Integer total;
        public List<DataList> list;
    }
}
