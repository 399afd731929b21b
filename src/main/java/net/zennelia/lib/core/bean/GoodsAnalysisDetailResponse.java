/*
 * Carries one page of sales-analysis history for a good, parsed by Gson: the per-document rows,
 * the row count, a totals block and a last-page flag. Callers read the rows through getList and
 * keep paging until isLast returns true. The setters can replace the list or the totals after
 * parsing. Prices and quantities arrive as strings, so any arithmetic is left to callers.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取历史价格详情(销售分析)
 */
public class GoodsAnalysisDetailResponse extends Response {
    /**
     * There is no annotation, so Gson binds the JSON key is_last by the field name. The field
     * stays 0 when the key is absent, and isLast reads that as not the last page.
     */
    int is_last;
    @SerializedName("list")
    private List<ListBean> list;
    /**
     * Holds list_num as the server sent it. setList does not update it, so after a replacement it
     * need not match list.size().
     */
    @SerializedName("list_num")
    private int listNum;
    @SerializedName("total")
    private TotalBean total;

    public List<ListBean> getList() {
        return list;
    }

    public int getListNum() {
        return listNum;
    }

    public TotalBean getTotal() {
        return total;
    }

    /**
     * True only for exactly 1; for example 0, 2 or a missing key all give false.
     */
    public boolean isLast() {
        return is_last == 1;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }

    /**
     * Aggregates for the whole query, split into entered, returned and overall price and quantity,
     * each kept as the server's string. Only the overall price and quantity have setters.
     */
    public static class TotalBean {
        @SerializedName("total_enter_price")
        private String totalEnterPrice;
        @SerializedName("total_enter_quantity")
        private String totalEnterQuantity;
        @SerializedName("total_price")
        private String totalPrice;
        @SerializedName("total_quantity")
        private String totalQuantity;
        @SerializedName("total_return_price")
        private String totalReturnPrice;
        @SerializedName("total_return_quantity")
        private String totalReturnQuantity;

        public String getTotalEnterPrice() {
            return totalEnterPrice;
        }

        public String getTotalEnterQuantity() {
            return totalEnterQuantity;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getTotalQuantity() {
            return totalQuantity;
        }

        public String getTotalReturnPrice() {
            return totalReturnPrice;
        }

        public String getTotalReturnQuantity() {
            return totalReturnQuantity;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setTotalQuantity(String totalQuantity) {
            this.totalQuantity = totalQuantity;
        }
    }

    /**
     * One history row: the source document (id, number, type, time), the shop and company, the SKU
     * with its colour and unit number, and the price and quantity as strings.
     */
    public static class ListBean {
        @SerializedName("color_name")
        private String colorName;
        @SerializedName("company_name")
        private String companyName;
        @SerializedName("ctime")
        private String ctime;
        @SerializedName("doc_id")
        private String docId;
        @SerializedName("doc_number")
        private String docNumber;
        @SerializedName("doc_type")
        private String docType;
        private String name;
        @SerializedName("price")
        private String price;
        @SerializedName("quantity")
        private String quantity;
        @SerializedName("shop_id")
        private String shopId;
        @SerializedName("sku_id")
        private String skuId;
        /**
         * statusEnable treats only 1 as enabled. A missing key leaves the default 0, which reads
         * as disabled, as does any other value such as 2.
         */
        @SerializedName("status")
        private int status;
        @SerializedName("unit_number")
        private String unitNumber;

        public String getColorName() {
            return colorName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCtime() {
            return ctime;
        }

        public String getDocId() {
            return docId;
        }

        public String getDocNumber() {
            return docNumber;
        }

        public String getDocType() {
            return docType;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getShopId() {
            return shopId;
        }

        public String getSkuId() {
            return skuId;
        }

        public int getStatus() {
            return status;
        }

        public String getUnitNumber() {
            return unitNumber;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setDocId(String docId) {
            this.docId = docId;
        }

        public void setDocNumber(String docNumber) {
            this.docNumber = docNumber;
        }

        public void setDocType(String docType) {
            this.docType = docType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUnitNumber(String unitNumber) {
            this.unitNumber = unitNumber;
        }

        public boolean statusEnable() {
            return status == 1;
        }
    }
}
