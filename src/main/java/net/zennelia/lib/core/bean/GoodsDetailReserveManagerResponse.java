/*
 * Response for one page of ReservationInfo rows with its own TotalBean of reserved, shipped and
 * unshipped quantity totals and a one_num total, all kept as the server's strings. isLast is true
 * only when is_last equals 1; a missing key leaves 0, so the page reads as not the last. When the
 * JSON has no total object, getTotal returns null.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The open reservations of one product, a page at a time, with the totals.
 */
public class GoodsDetailReserveManagerResponse extends Response {
    private List<ReservationInfo> list;
    private TotalBean total;
    @SerializedName("is_last")
    private int isLast;

    public List<ReservationInfo> getList() {
        return list;
    }

    public TotalBean getTotal() {
        return total;
    }

    public boolean isLast() {
        return isLast == 1;
    }

    public static class TotalBean {
        private String reserve_quantity_total;
        private String shipped_quantity_total;
        private String unshipped_quantity_total;
        @SerializedName("one_num_total")
        private String oneNumTotal;

        public String getReserve_quantity_total() {
            return reserve_quantity_total;
        }

        public String getShipped_quantity_total() {
            return shipped_quantity_total;
        }

        public String getUnshipped_quantity_total() {
            return unshipped_quantity_total;
        }

        public String getOneNumTotal() {
            return oneNumTotal;
        }
    }
}
