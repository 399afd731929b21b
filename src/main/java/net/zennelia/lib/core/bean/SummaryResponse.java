/*
 * Answer carrying one Summary, which getSummary returns as null when absent.
 */
package net.zennelia.lib.core.bean;

public class SummaryResponse extends Response {
    private Summary summary;

    public Summary getSummary() {
        return summary;
    }
}
