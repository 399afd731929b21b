/*
 * Holds one row of a colour/size sale history with getters only; all four values stay as strings,
 * so a caller parses price or quantity itself.
 */
package net.zennelia.lib.core.bean;

/**
 * One sale of a colour/size to a customer: when, at what price, how many and the line total.
 */
public class HistorySkuDetailGoods {
    private String date;
    private String price;
    private String one_quantity;
    private String total_price;

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    public String getOne_quantity() {
        return one_quantity;
    }

    public String getTotal_price() {
        return total_price;
    }
}
