/*
 * A plain holder: id and name are fixed at construction, while desc, badge and debt are set
 * afterwards, so each row carries only what the current action needs.
 */
package net.zennelia.admin.module.shop;

/**
 * One row of ShopSelectActivity: the shop, and what its right side shows for the current action
 * (a description, a badge count, or the customer's debt in that shop).
 */
public class ShopItem {
    private final long id;
    private final String name;
    /**
     * desc and debt stay null until set, and badge stays false.
     */
    private String desc;
    private boolean badge;
    /**
     * debt is kept as text, so any formatting happens before it is set.
     */
    private String debt;

    public ShopItem(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isBadge() {
        return badge;
    }

    public void setBadge(boolean badge) {
        this.badge = badge;
    }

    public String getDebt() {
        return debt;
    }

    public void setDebt(String debt) {
        this.debt = debt;
    }
}
