/*
 * One class serves both the currency list and the country list. Whichever fields a list does not
 * send stay null, and there are no setters.
 */
package net.zennelia.lib.core.bean;

/**
 * A currency or country the shop can pick for a customer: code and symbol for the currency, key
 * and area code for the invoice country.
 */
public class CurrencyBean {
    private String code;
    private String name;
    private String symbol;
    private String key;
    private String area_code;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getKey() {
        return key;
    }

    public String getArea_code() {
        return area_code;
    }
}
