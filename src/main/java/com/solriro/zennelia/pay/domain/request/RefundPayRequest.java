/*
 * Holds the pay_id and phone fields of the aggregate_pay/refund post. pay_id is also the value of
 * the aggregate_pay_refund statistics event.
 */
package com.solriro.zennelia.pay.domain.request;

/** A request of the pay flow: the refund of one aggregate payment; phone is the shop's receiving account. */
public class RefundPayRequest {
    private String pay_id;
    private String phone;

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
