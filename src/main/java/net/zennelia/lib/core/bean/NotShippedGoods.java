/*
 * Goods entry whose getNumber and getOneNumber return the unshipped quantities in place of the
 * inherited values.
 */
package net.zennelia.lib.core.bean;

public class NotShippedGoods extends Goods {

    public String unshipped_one_quantity;
    public String unshipped_quantity;

    @Override
    public String getNumber() {
        return unshipped_quantity;
    }

    @Override
    public String getOneNumber() {
        return unshipped_one_quantity;
    }
}
