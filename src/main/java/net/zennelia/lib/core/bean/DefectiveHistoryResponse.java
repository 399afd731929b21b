/*
 * Holds one page of the defective goods report: the rows, a paging flag, a row count and a
 * TotalData block of report-wide sums. list_num arrives as text and is converted when read. isLast
 * turns the numeric flag into a boolean.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DefectiveHistoryResponse extends Response {

    @SerializedName("is_last")
    private int isLast;
    private List<DefectiveGoods> list;
    @SerializedName("list_num")
    private String listNum;
    private TotalData total;

    public List<DefectiveGoods> getList() {
        return list;
    }

    /**
     * Parses listNum on every call. "12" gives 12, while text that is not a plain integer gives 0,
     * including null, "" or "12.0".
     */
    public int getListNum() {
        try {
            return Integer.parseInt(listNum);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public TotalData getTotal() {
        return total;
    }

    /**
     * True only for the value 1; 0 and any other number give false.
     */
    public boolean isLast() {
        return isLast == 1;
    }

    public void setIsLast(int isLast){
        this.isLast = isLast;
    }

    public void setList(List<DefectiveGoods> list) {
        this.list = list;
    }

    public void setListNum(String listNum) {
        this.listNum = listNum;
    }

    public void setTotal(TotalData total) {
        this.total = total;
    }

    /**
     * Report-wide sums, all kept as text and bound from keys prefixed with total_.
     */
    public static class TotalData {
        @SerializedName("total_defective_quantity")
        private String totalDefectiveQuantity;
        @SerializedName("total_defective_rate")
        private String totalDefectiveRate;
        /**
         * Still bound from total_defective_stock and readable through the deprecated getter.
         * getTotalDefectiveStockOne reads the separate total_defective_stock_one key.
         */
        @SerializedName("total_defective_stock")
        @Deprecated
        private String totalDefectiveStock;
        @SerializedName("total_defective_stock_one")
        private String totalDefectiveStockOne;
        @SerializedName("total_sale_quantity")
        private String totalSaleQuantity;

        public String getTotalDefectiveQuantity() {
            return totalDefectiveQuantity;
        }

        public String getTotalDefectiveRate() {
            return totalDefectiveRate;
        }

        @Deprecated
        public String getTotalDefectiveStock() {
            return totalDefectiveStock;
        }

        public String getTotalDefectiveStockOne() {
            return totalDefectiveStockOne;
        }

        public String getTotalSaleQuantity() {
            return totalSaleQuantity;
        }

        public void setTotalDefectiveQuantity(String totalDefectiveQuantity) {
            this.totalDefectiveQuantity = totalDefectiveQuantity;
        }

        public void setTotalDefectiveRate(String totalDefectiveRate) {
            this.totalDefectiveRate = totalDefectiveRate;
        }

        public void setTotalDefectiveStock(String totalDefectiveStock) {
            this.totalDefectiveStock = totalDefectiveStock;
        }

        public void setTotalSaleQuantity(String totalSaleQuantity) {
            this.totalSaleQuantity = totalSaleQuantity;
        }
    }
}
