/*
 * Holds one selectable price setting row: a display name, a second text value, and a checked flag
 * that starts from the constructor argument and changes through setChecked.
 */
package net.zennelia.lib.core.bean;

public class CustomerPriceSettingItem {
    private String itemName;
    private String itemProprietary;
    private boolean isChecked;

    public CustomerPriceSettingItem(String itemName, String itemProprietary, boolean isChecked) {
        this.itemName = itemName;
        this.itemProprietary = itemProprietary;
        this.isChecked = isChecked;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemProprietary() {
        return itemProprietary;
    }

    /**
     * Returns whatever the constructor or the last setChecked call stored.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemProprietary(String itemProprietary) {
        this.itemProprietary = itemProprietary;
    }
}
