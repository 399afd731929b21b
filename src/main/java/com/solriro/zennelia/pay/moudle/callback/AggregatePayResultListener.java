/*
 * PayManager.startPay calls one of these on the main thread for each request. onFailed gets a
 * server err, an HTTP status or -1.
 */
package com.solriro.zennelia.pay.moudle.callback;

import com.solriro.zennelia.pay.domain.response.AggregatePay;
import com.solriro.zennelia.pay.domain.response.PayBaseResponse;

/** The result of collecting money by the cashier's QR code. */
public interface AggregatePayResultListener {

    void onSuccess(PayBaseResponse<AggregatePay> response);

    void onFailed(int code, String msg);
}
