/*
 * Gson model of one page of reservation rows. It holds the rows in list, their count in list_num,
 * the page totals in total, and in is_last whether this is the final page. Its nested Total
 * carries the quantity totals of the detail reply's Total plus returned quantities and shipped and
 * returned price totals; unlike that class, it is not Parcelable.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReservationGoodsResponse extends Response {

    private int is_last;
    private int list_num;
    private Total total;
    /**
     * If the reply omits list, this stays null rather than becoming an empty list.
     */
    private List<ReservationInfo> list;

    public int getIs_last() {
        return is_last;
    }

    public List<ReservationInfo> getList() {
        return list;
    }

    public int getList_num() {
        return list_num;
    }

    public Total getTotal() {
        return total;
    }

    /**
     * Only the value 1 counts as last. A 0, a missing key (the int default 0) or any other number
     * returns false.
     */
    public boolean isLast() {
        return 1 == is_last;
    }

    public void setIs_last(int is_last) {
        this.is_last = is_last;
    }

    public void setList(List<ReservationInfo> list) {
        this.list = list;
    }

    public void setList_num(int list_num) {
        this.list_num = list_num;
    }

    public void setTotal(Total total) {
        this.total = total;
    }

    /**
     * A separate class from ReservationGoodsDetailResponse.Total despite the same simple name, so
     * imports must pick the intended one. Its reserve_/purchase_ alternate keys behave as in that
     * class.
     */
    public static class Total {
        @SerializedName(value = "reserve_quantity_total", alternate = "purchase_quantity_total")
        private String reserveQuantityTotal;
        @SerializedName("shipped_quantity_total")
        private String shippedQuantityTotal;
        @SerializedName("return_quantity_total")
        private String returnQuantityTotal;
        @SerializedName("shipped_price_total")
        private String shippedPriceTotal;
        @SerializedName("return_price_total")
        private String returnPriceTotal;
        @SerializedName("unshipped_quantity_total")
        private String unshippedQuantityTotal;
        @SerializedName("shipped_one_quantity_total")
        private String shippedOneQuantityTotal;
        @SerializedName("return_one_quantity_total")
        private String returnOneQuantityTotal;
        @SerializedName("unshipped_one_quantity_total")
        private String unshippedOneQuantityTotal;
        @SerializedName(value = "reserve_one_quantity_total", alternate = "purchase_one_quantity_total")
        private String reserveOneQuantityTotal;
        @SerializedName("pack_num_total")
        private String packNumTotal;
        @SerializedName("one_num_total")
        private String oneNumTotal;

        public String getOneNumTotal() {
            return oneNumTotal;
        }

        public String getPackNumTotal() {
            return packNumTotal;
        }

        public String getReserveOneQuantityTotal() {
            return reserveOneQuantityTotal;
        }


        public String getReserveQuantityTotal() {
            return reserveQuantityTotal;
        }

        public String getReturnOneQuantityTotal() {
            return returnOneQuantityTotal;
        }

        public String getReturnPriceTotal() {
            return returnPriceTotal;
        }

        public String getReturnQuantityTotal() {
            return returnQuantityTotal;
        }

        public String getShippedOneQuantityTotal() {
            return shippedOneQuantityTotal;
        }

        public String getShippedPriceTotal() {
            return shippedPriceTotal;
        }

        public String getShippedQuantityTotal() {
            return shippedQuantityTotal;
        }

        public String getUnshippedOneQuantityTotal() {
            return unshippedOneQuantityTotal;
        }

        public String getUnshippedQuantityTotal() {
            return unshippedQuantityTotal;
        }

        /**
         * Setters exist for five of the twelve fields; the return and price totals have no setter.
         */
        public void setOneNumTotal(String oneNumTotal) {
            this.oneNumTotal = oneNumTotal;
        }

        public void setPackNumTotal(String packNumTotal) {
            this.packNumTotal = packNumTotal;
        }

        public void setReserveQuantityTotal(String reserveQuantityTotal) {
            this.reserveQuantityTotal = reserveQuantityTotal;
        }

        public void setShippedQuantityTotal(String shippedQuantityTotal) {
            this.shippedQuantityTotal = shippedQuantityTotal;
        }

        public void setUnshippedQuantityTotal(String unshippedQuantityTotal) {
            this.unshippedQuantityTotal = unshippedQuantityTotal;
        }

    }

}
