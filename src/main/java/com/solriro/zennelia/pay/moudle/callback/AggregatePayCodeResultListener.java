/*
 * Reports one payment-code attempt: onSuccess brings the collected AggregatePay in the response's
 * result, and onFailed brings a code and a message.
 */
package com.solriro.zennelia.pay.moudle.callback;

import com.solriro.zennelia.pay.domain.response.AggregatePay;
import com.solriro.zennelia.pay.domain.response.PayBaseResponse;

/** The result of collecting money by scanning the customer's payment code. */
public interface AggregatePayCodeResultListener {

    void onSuccess(PayBaseResponse<AggregatePay> response);

    void onFailed(int code, String msg);
}
