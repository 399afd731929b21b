/*
 * Serves two roles: a shop payment way kept in an ordered, editable list through CommonManageItem,
 * and a line of a document's payments through payment_id, payment_name and price. The two roles
 * share one class, so either group of fields may be unset.
 */
package net.zennelia.lib.core.bean;

/**
 * A payment way of the shop (cash, card, ...). An id of -1 marks one created on the phone and not
 * yet saved; status 0 is switched off.
 */
public class Payment implements CommonManageItem, Comparable<Payment> {

    public long id;
    public String name;
    public int order;
    /**
     * New objects start switched on; enable() tests for exactly 1.
     */
    public int status = 1;
    /** In a document's pos_payment: the payment way, its name and the amount paid with it. */
    public Long payment_id;
    public String payment_name;
    public String price;

    public Payment() {
    }

    public Payment(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public boolean enable() {
        return status == 1;
    }

    @Override public long getId() {
        return id;
    }

    @Override public void setId(long id) {
        this.id = id;
    }

    @Override public String getName() {
        return name;
    }

    @Override public void setName(String name) {
        this.name = name;
    }

    @Override public int getOrder() {
        return order;
    }

    @Override public void setOrder(int order) {
        this.order = order;
    }

    /** By order. */
    @Override public int compareTo(Payment o) {
        // Sorts ascending by order: orders 2 and 5 give a negative result, so 2 comes first.
        return Integer.compare(order, o.order);
    }

    /**
     * Always 0, because a payment way holds no quantities.
     */
    @Override public int getTotalQuantity() {
        return 0;
    }
}
