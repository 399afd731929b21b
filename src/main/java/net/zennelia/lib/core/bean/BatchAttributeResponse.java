/*
 * Extends the customer list answer, so the refreshed list arrives together with
 * cannot_del_supplier; that field is null when the server leaves it out.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

/**
 * The customer list after a batch change, plus the suppliers that could not be deleted.
 */
public class BatchAttributeResponse extends CustomerListResponse {
    private List<Customer> cannot_del_supplier;

    public List<Customer> getCannot_del_supplier() {
        return cannot_del_supplier;
    }
}
