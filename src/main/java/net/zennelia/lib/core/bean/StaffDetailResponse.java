/*
 * Wraps one Staff record under info, which is null when absent.
 */
package net.zennelia.lib.core.bean;

public class StaffDetailResponse extends Response {
    public Staff info;

    public Staff getInfo() {
        return info;
    }
}
