/*
 * Holds one page of financial flow records with a total price, two payment sums and a count of
 * records left undeleted.
 */
package net.zennelia.lib.core.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class FinancialFlowListResponse extends Response {
    int is_last;
    int list_num;
    BigDecimal total_price;
    String batch_pay;
    String order_pay;
    /**
     * Gson reads the array from either list or payment_list, and writes it back under list.
     */
    @SerializedName(value = "list" , alternate = {"payment_list"})
    List<FinancialFlow> payment_list;
    @SerializedName("undelete_payment_num")
    private int unDeletePaymentNum;

    /**
     * Returns 0 when batch_pay is null or empty and parses it otherwise, so "12.5" gives 12.5 and
     * non-numeric text throws NumberFormatException. getOrderPay does the same with order_pay.
     */
    public double getMergePay() {
        return TextUtils.isEmpty(batch_pay) ? 0 : Double.parseDouble(batch_pay);
    }

    public double getOrderPay() {
        return TextUtils.isEmpty(order_pay) ? 0 : Double.parseDouble(order_pay);
    }

    public List<FinancialFlow> getPaymentList() {
        return payment_list;
    }

    public BigDecimal getTotalPrice() {
        return total_price;
    }

    public int getTotalQuantity() {
        return list_num;
    }

    public int getUnDeletePaymentNum() {
        return unDeletePaymentNum;
    }

    public boolean isLast(){
        return is_last == 1;
    }
}
