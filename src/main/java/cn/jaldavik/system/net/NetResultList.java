/*
 * A typed holder for one page of results and the overall total.
 */
package cn.jaldavik.system.net;

import java.util.List;

/**
 * ================================================
 * listResult
 * ================================================
 */

public class NetResultList<T> {
    public List<T> rows;
    public int total;
}
