/*
 * Plain parsed fields. isNotRetailCustomer is true for every retail value except 1, so a missing
 * key, parsed as 0, counts as an ordinary customer.
 */
package net.zennelia.lib.core.bean;

/**
 * The customer or supplier an order or a failed batch change refers to.
 */
public class Customer {
    public long id;
    public String name;
    /** 1 customer, 2 supplier. */
    public int type;
    /** 1 for the walk-in (retail) customer. */
    public int retail;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isNotRetailCustomer() {
        return retail != 1;
    }
}
