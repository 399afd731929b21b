/*
 * Wraps the payment list; getPayments() hands back the list itself, or null when the body had
 * none.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

/**
 * The shop's payment ways after a sync or save.
 */
public class PaymentResponse extends Response {
    private List<Payment> payments;

    public List<Payment> getPayments() {
        return payments;
    }
}
