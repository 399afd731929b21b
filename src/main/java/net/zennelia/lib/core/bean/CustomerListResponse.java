/*
 * Holds one page of a customer list reply: the CustomerInfoBean rows, a paging flag, several
 * counts and a nested Summary of totals. Fields take the names of the reply keys, except
 * authConfirmNum, which Gson binds from auth_confirm_num. The outer getters return fields as
 * stored, so they may be null. Summary's getters put defaults in place of missing values, so
 * callers reading totals need no null checks.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * 获取客户列表-响应
 */
public class CustomerListResponse extends Response {
    @SerializedName("auth_confirm_num")
    int authConfirmNum;
    /**
     * Read through isLast, which returns true only for 1; 0 or any other number gives false.
     */
    int is_last;
    int list_num;

    List<CustomerInfoBean> list;
    private String premium_num;
    private String purchase_num;
    /**
     * Kept as a raw JsonArray with no element type, so callers must read and convert its elements
     * themselves.
     */
    private JsonArray vip_num;
    private Summary summary;

    public int getAuthConfirmNum() {
        return authConfirmNum;
    }

    public List<CustomerInfoBean> getList() {
        return list;
    }

    public int getListNum() {
        return list_num;
    }

    public String getPremium_num() {
        return premium_num;
    }

    public String getPurchase_num() {
        return purchase_num;
    }

    public Summary getSummary() {
        return summary;
    }

    public JsonArray getVipNum(){
        return vip_num;
    }

    public boolean isLast() {
        return is_last == 1;
    }

    public void setAuthConfirmNum(int authConfirmNum) {
        this.authConfirmNum = authConfirmNum;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    /**
     * The totals block: amounts are BigDecimal and the rest are text, and each getter gives a
     * default when the field is missing.
     */
    public static class Summary {
        private BigDecimal debt;
        private BigDecimal total_banlance_amount; //总账户余额
        private BigDecimal total_debt_amount; //现欠总额
        private String total_return_price;
        private String total_return_price_rate;
        private String total_return_quantity;
        private String total_return_quantity_rate;
        private String total_sale_price;
        private String total_sale_quantity;
        /**
         * valueOrEmpty serves the rate fields and valueOrZero serves the price and quantity
         * fields. A missing total_sale_quantity reads as "0", but a missing
         * total_return_quantity_rate reads as "".
         */
        private String valueOrEmpty(String s){
            return null == s ? "" : s;
        }

        private String valueOrZero(String s){
            return null == s ? "0" : s;
        }

        /**
         * A null amount reads as BigDecimal.ZERO, so sums built from these getters do not meet
         * null.
         */
        public BigDecimal getDebt() {
            return null == debt ? BigDecimal.ZERO : debt;
        }

        public BigDecimal getTotal_banlance_amount() {
            return null == total_banlance_amount ? BigDecimal.ZERO : total_banlance_amount;
        }

        public BigDecimal getTotal_debt_amount() {
            return null == total_debt_amount ? BigDecimal.ZERO : total_debt_amount;
        }

        public String getTotal_return_price() {
            return valueOrZero(total_return_price);
        }

        public String getTotal_return_price_rate() {
            return valueOrEmpty(total_return_price_rate);
        }

        public String getTotal_return_quantity() {
            return valueOrZero(total_return_quantity);
        }

        public String getTotal_return_quantity_rate() {
            return valueOrEmpty(total_return_quantity_rate);
        }

        public String getTotal_sale_price() {
            return valueOrZero(total_sale_price);
        }

        public String getTotal_sale_quantity() {
            return valueOrZero(total_sale_quantity);
        }

        public void setDebt(BigDecimal debt) {
            this.debt = debt;
        }
    }
}
