package net.zennelia.lib.core.bean;

/**
 * Ids are long while order and total quantity are int; total quantity has no setter.
 */
public interface Type1 {

    int getOrder();

    void setOrder(int order);

    void setId(long id);

    long getId();

    void setName(String name);

    String getName();

    int getTotalQuantity();
}
