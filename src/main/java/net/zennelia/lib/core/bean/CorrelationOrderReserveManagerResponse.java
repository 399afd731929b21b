/*
 * Answer for one page of reservation orders. list holds the orders, total reuses
 * ReservationGoodsResponse.Total for the sums, and is_last tells the caller whether to request
 * another page. A caller keeps loading pages until isLast returns true. Any other value, including
 * a missing key that parses to 0, means more pages may follow.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The orders that reserved a product, one page at a time, with the page totals.
 */
public class CorrelationOrderReserveManagerResponse extends Response {
    /**
     * Null when the server sends no list key for this page.
     */
    private List<ListBean> list;
    private ReservationGoodsResponse.Total total;
    @SerializedName("is_last")
    private int isLast;

    public List<ListBean> getList() {
        return list;
    }

    public ReservationGoodsResponse.Total getTotal() {
        return total;
    }

    /** 1 marks the final page. */
    public boolean isLast() {
        return isLast == 1;
    }

    /**
     * One reserving order. Every quantity and the time arrive as strings and are passed through as
     * sent, with no parsing or arithmetic here.
     */
    public static class ListBean {
        private String doc_sn;
        private String number;
        private String client_name;
        private String transaction_time;
        private String tag;
        private String shipped_quantity;
        private String unshipped_quantity;
        /**
         * The _one fields sit next to the plain quantities and are returned as sent, without any
         * conversion between them.
         */
        private String unshipped_quantity_one;
        private String total_reserve_quantity;
        private String total_reserve_one_quantity;

        public String getDoc_sn() {
            return doc_sn;
        }

        public String getNumber() {
            return number;
        }

        public String getClient_name() {
            return client_name;
        }

        public String getTransaction_time() {
            return transaction_time;
        }

        public String getTag() {
            return tag;
        }

        public String getShipped_quantity() {
            return shipped_quantity;
        }

        public String getUnshipped_quantity() {
            return unshipped_quantity;
        }

        public String getUnshipped_quantity_one() {
            return unshipped_quantity_one;
        }

        public String getTotal_reserve_quantity() {
            return total_reserve_quantity;
        }

        public String getTotal_reserve_one_quantity() {
            return total_reserve_one_quantity;
        }
    }
}
