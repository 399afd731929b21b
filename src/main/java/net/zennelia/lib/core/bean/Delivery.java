/*
 * Adapts a delivery name to CommonManageItem. Only the name is stored; id, order and total
 * quantity always read as 0, and setId and setOrder keep nothing.
 */
package net.zennelia.lib.core.bean;

public class Delivery implements CommonManageItem {

    public String name;

    public Delivery(String name) {
        this.name = name;
    }

    @Override public long getId() {
        return 0;
    }

    @Override public void setId(long id) {

    }

    @Override public String getName() {
        return name;
    }

    @Override public void setName(String name) {
        this.name = name;
    }

    @Override public int getOrder() {
        return 0;
    }

    @Override public void setOrder(int order) {

    }

    @Override public int getTotalQuantity() {
        return 0;
    }
}
