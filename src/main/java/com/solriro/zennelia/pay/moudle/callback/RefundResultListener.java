/*
 * PayManager.startRefund calls these on the main thread. onSuccess gets the raw answer, whose
 * result is the whole JSON object.
 */
package com.solriro.zennelia.pay.moudle.callback;

import com.solriro.zennelia.pay.domain.response.PayBaseResponse;

/** The result of refunding an aggregate payment. */
public interface RefundResultListener {

    void onSuccess(PayBaseResponse<?> response);

    void onFailed(int code, String msg);
}
