/*
 * Immutable bundle of create-request id, channel code and request params that OnlinePayPresenter
 * hands back to the view.
 */
package net.zennelia.admin.module.pay.scan;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class PaymentCreateRequest {
    private final long requestId;
    private final int payChannel;
    private final Map<String, String> params;

    public PaymentCreateRequest(long requestId, int payChannel, Map<String, String> params) {
        this.requestId = requestId;
        this.payChannel = payChannel;
        // Copies and then wraps the map, so later changes to the caller's map are not seen and
        // getParams cannot be modified. A null map throws here.
        this.params = Collections.unmodifiableMap(new HashMap<>(params));
    }

    public long getRequestId() {
        return requestId;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
