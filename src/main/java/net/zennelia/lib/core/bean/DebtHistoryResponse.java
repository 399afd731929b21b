/*
 * Holds one page of debt history orders, paging values and debt totals, with fields named after
 * the reply keys. Unlike the other list replies, is_last and is_recalculated come back as raw
 * integers. Callers therefore interpret them themselves, and pre_debt stays as text while
 * total_debt is a double.
 */
package net.zennelia.lib.core.bean;

import java.math.BigDecimal;
import java.util.List;

public class DebtHistoryResponse extends Response {

    int is_last;
    int is_recalculated;
    List<Order> list;
    int list_num;
    BigDecimal negative_cashier;
    String pre_debt;
    double total_debt;

    public int getIsLast() {
        return is_last;
    }

    public int getIsRecalculated() {
        return is_recalculated;
    }

    public List<Order> getList() {
        return list;
    }

    public int getListNum() {
        return list_num;
    }

    public BigDecimal getNegativeCashier() {
        return negative_cashier;
    }

    public String getPre_debt() {
        return pre_debt;
    }

    public double getTotalDebt() {
        return total_debt;
    }

    public void setNegative_cashier(BigDecimal negative_cashier) {
        this.negative_cashier = negative_cashier;
    }
}
