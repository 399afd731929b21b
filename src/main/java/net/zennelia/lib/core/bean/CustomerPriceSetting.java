/*
 * Holds one price-following switch as plain mutable state built through the three-argument
 * constructor; the on/off flag is kept as the server's int and turned into a boolean only when
 * read.
 */
package net.zennelia.lib.core.bean;

/**
 * One "follow the history price" switch of the customer-price settings: whether it is on, which
 * price it follows (property) and its label.
 */
public class CustomerPriceSetting {
    private int enable;
    private String property;
    private String name;

    public CustomerPriceSetting(int enable, String property, String name) {
        this.enable = enable;
        this.property = property;
        this.name = name;
    }

    /**
     * Only exactly 1 reads as on, so 0, 2 or any other value reads as off.
     */
    public boolean getEnable() {
        return enable == 1;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getName() {
        return name;
    }
}
