/*
 * Lets one manage screen read and write the id, name and order of different item types through the
 * same calls; total quantity can only be read.
 */
package net.zennelia.lib.core.bean;

/**
 * An entry of the lists that CommonManageActivity sorts and edits: colors, payment methods and
 * delivery ways. Ids are long while order and total quantity are int; total quantity has no setter.
 */
public interface CommonManageItem {

    int getOrder();

    void setOrder(int order);

    void setId(long id);

    long getId();

    void setName(String name);

    String getName();

    int getTotalQuantity();
}
