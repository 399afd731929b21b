/*
 * Carries one summary record read from JSON: totals as strings or doubles, plus nested sections
 * kept as Gson JsonObject or JsonElement trees for the caller to read. Four getters hand back a
 * JsonObject only when the stored element really is an object, and null otherwise. total_cost can
 * be overwritten after parsing through its setter.
 */
package net.zennelia.lib.core.bean;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Summary {

    String date;
    /**
     * Typed as JsonElement, so an array or primitive value is stored as it is and getQuantityList
     * decides what to return.
     */
    JsonElement quantity_list;
    JsonObject order_analysis;
    JsonObject order_payment;
    JsonObject order_shipping;
    String order_total;
    int order_vip;
    double price_total;
    String profit;
    String profit_rate;
    String quantity_total;
    double total_paid;
    double total_paid_daily;
    String total_return_goods_price;
    JsonElement paid_list;
    JsonElement paid_list_daily;
    /**
     * Stays zero unless the JSON carries total_cost or setTotal_cost changes it. vat likewise
     * starts at zero.
     */
    double total_cost = 0;
    double vat=0;
    String date_type;
    JsonObject payment_list;

    public String getDate() {
        return date;
    }

    public JsonObject getOrderAnalysis() {
        return order_analysis;
    }

    public JsonObject getOrderPayment() {
        return order_payment;
    }

    public JsonObject getOrderShipping() {
        return order_shipping;
    }

    public String getOrderTotal() {
        return order_total;
    }

    public int getOrderVip() {
        return order_vip;
    }

    public double getPriceTotal() {
        return price_total;
    }

    public String getProfit() {
        return profit;
    }

    public String getProfitRate() {
        return profit_rate;
    }

    public String getQuantityTotal() {
        return quantity_total;
    }

    public double getTotalPaid() {
        return total_paid;
    }

    public double getTotalPaidDaily() {
        return total_paid_daily;
    }

    public double getTotal_cost() {
        return total_cost;
    }

    public double getVat() {
        return vat;
    }

    public String getTotal_return_goods_price() {
        return total_return_goods_price;
    }

    @Nullable
    public JsonObject getQuantityList() {
        // Returns the element as a JsonObject when it is one. An array or primitive yields null,
        // so callers must check the result before reading keys.
        return (quantity_list.isJsonObject())?quantity_list.getAsJsonObject():null;
    }

    @Nullable
    public JsonObject getPaidList() {
        return (paid_list.isJsonObject())?paid_list.getAsJsonObject():null;
    }


    @Nullable
    public JsonObject getPaidListDaily() {
        return (paid_list_daily.isJsonObject())?paid_list_daily.getAsJsonObject():null;
    }

    public void setTotal_cost(double total_cost) {
        this.total_cost = total_cost;
    }

    public String getDateType() {
        return date_type;
    }

    @Nullable
    public JsonObject getPaymentList() {
        // Applies the same object-or-null rule to payment_list.
        return payment_list.isJsonObject() ? payment_list.getAsJsonObject() : null;
    }
}
