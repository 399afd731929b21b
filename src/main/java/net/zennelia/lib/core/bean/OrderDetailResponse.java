/*
 * Response wrapper whose single OrderBean is read through getDetail(), which returns null if
 * absent.
 */
package net.zennelia.lib.core.bean;

/**
 * One order in full.
 */
public class OrderDetailResponse extends Response {
    private OrderBean detail;

    public OrderBean getDetail() {
        return detail;
    }
}
