/*
 * Response wrapper whose result field carries the FlowSummary, read through getSummary.
 */
package net.zennelia.lib.core.bean;

/**
 * 账流水
 */
public class FlowSummaryResponse extends Response {
    FlowSummary result;

    public FlowSummary getSummary() {
        return result;
    }
}
