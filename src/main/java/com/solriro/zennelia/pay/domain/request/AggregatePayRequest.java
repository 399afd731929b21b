/*
 * Holds the three values that PayManager.startPay sends as the client_id, fee and mode fields of
 * the pay order post. mode is also the value of the aggregate_pay_start statistics event, and null
 * fields are sent as empty strings.
 */
package com.solriro.zennelia.pay.domain.request;

/** A request of the pay flow: the money to collect from one customer (fee, in yuan) for a mode such as batch_pay. */
public class AggregatePayRequest {
    private String client_id;
    private String fee;
    private String mode;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

}
