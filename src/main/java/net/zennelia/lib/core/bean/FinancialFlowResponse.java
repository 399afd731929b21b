/*
 * Response that carries one FinancialFlow object, read from the JSON key info.
 */
package net.zennelia.lib.core.bean;

public class FinancialFlowResponse extends Response {
    private FinancialFlow info;

    public FinancialFlow getInfo() {
        return info;
    }
}
