/*
 * Read-only totals for a set of documents, each kept as a string. There are no setters, so only
 * deserialization fills the private fields.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

public class TotalSummary {

    private String doc_nums_total;
    private String price_total;
    private String quantity_total;
    private String goods_quantity_total;
    private String unpaid_price_total;
    private String unshipped_quantity_total;
    /**
     * The JSON key is contains_unpaid_doc, so getUnShippedNum returns that key's value whatever
     * the field name suggests.
     */
    @SerializedName("contains_unpaid_doc")
    private String unShippedNum;

    public String getDoc_nums_total() {
        return doc_nums_total;
    }

    public String getPrice_total() {
        return price_total;
    }

    public String getQuantity_total() {
        return quantity_total;
    }

    public String getUnShippedNum() {
        return unShippedNum;
    }

    public String getUnpaid_price_total() {
        return unpaid_price_total;
    }

    public String getUnshipped_quantity_total() {
        return unshipped_quantity_total;
    }

    public String getGoods_quantity_total() {
        return goods_quantity_total;
    }

}
