/*
 * Returns the single id created by a replenishment request; it stays 0 when absent.
 */
package net.zennelia.lib.core.bean;

public class ReplenishmentResponse extends Response {
    /** The id of the new replenishment customer category. */
    private long cat5_id;

    public long getCat5_id() {
        return cat5_id;
    }
}
