/*
 * Gson fills this from the "pay" object of a successful pay answer, so each field name must match
 * its JSON key. A key that is absent leaves its field at the initial value.
 */
package com.solriro.zennelia.pay.domain.response;

import java.math.BigDecimal;

/**
 * A collected aggregate payment: its pay order id, the payment way (-11 Alipay, -12 WeChat), the
 * channel (payType 2 Alipay, 3 WeChat) and the amount paid.
 */
public class AggregatePay {
    private long id;
    private long payment_id;
    private int payType;
    /**
     * Starts at zero rather than null, so a missing amount still reads as a number; BigDecimal
     * keeps the decimal amount exact.
     */
    private BigDecimal payMoney = BigDecimal.ZERO;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(long payment_id) {
        this.payment_id = payment_id;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public BigDecimal getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(BigDecimal payMoney) {
        this.payMoney = payMoney;
    }
}
