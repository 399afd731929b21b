/*
 * Holds one paid order from a financial flow. Gson fills it from the JSON keys ctime, id,
 * this_paid_price, pay_status and shipping_status, or the four-argument constructor builds it
 * directly; afterwards it exposes only getters.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class FinancialFlowPayOrder {
    @SerializedName("ctime")
    private String ctime;
    @SerializedName("id")
    private String id;
    private String number;
    @SerializedName("this_paid_price")
    private BigDecimal thisPaidPrice;
    @SerializedName("pay_status")
    private String payStatus;
    @SerializedName("shipping_status")
    private String shippingStatus;

    public String getCtime() {
        return ctime;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    public BigDecimal getThisPaidPrice() {
        return thisPaidPrice;
    }

    public FinancialFlowPayOrder() {
    }

    public FinancialFlowPayOrder(String id, BigDecimal thisPaidPrice, String payStatus, String shippingStatus) {
        this.id = id;
        this.thisPaidPrice = thisPaidPrice;
        this.payStatus = payStatus;
        this.shippingStatus = shippingStatus;
    }
}
