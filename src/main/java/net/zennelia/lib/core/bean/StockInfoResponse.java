/*
 * Wraps a paged stock query. Its result holds the page list, a last-page flag, a count string and
 * a total row inside data. The outer getters reach into result with null checks and give fallbacks
 * when it is absent.
 */
package net.zennelia.lib.core.bean;

import java.util.ArrayList;
import java.util.List;

public class StockInfoResponse extends Response {
    Result result;

    /**
     * Returns null when result or its data is missing, so callers must check before using the
     * total row.
     */
    public StockInfo getTotal() {
        if (result != null && result.getData() != null) {
            return result.getData().getTotal();
        }
        return null;
    }


    public static class Data {
        StockInfo total;

        public StockInfo getTotal() {
            return total;
        }
    }


    public static class Result {

        List<StockInfo> list;
        int is_last;
        String list_num;
        Data data;

        public int getIsLast() {
            return is_last;
        }

        public String getListNum() {
            return list_num;
        }

        public List<StockInfo> getList() {
            return list;
        }

        public Data getData() {
            return data;
        }
    }

    public List<StockInfo> getList() {
        if (result != null && result.getList() != null) {
            return result.getList();
        }
        // A new empty list is made on each call, so items added to it never reach the response.
        return new ArrayList<>();
    }


    public String getListNum() {
        if (result != null) {
            return result.getListNum();
        }
        return "0";
    }

    /**
     * With no result this returns true, so paging stops rather than asking again. Otherwise only
     * is_last equal to 1 counts as the last page; 0 or 2 give false.
     */
    public boolean isLastPage() {
        if (result != null) {
            return result.getIsLast() == 1;
        }
        return true;
    }
}
