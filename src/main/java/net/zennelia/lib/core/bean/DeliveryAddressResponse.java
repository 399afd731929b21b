/*
 * Each shop id maps to a list, so one shop may carry several addresses; the getter hands back the
 * map itself, not a copy.
 */
package net.zennelia.lib.core.bean;

import java.util.List;
import java.util.Map;

/**
 * The shops' delivery (sender) addresses, keyed by shop id.
 */
public class DeliveryAddressResponse extends Response {
    private Map<Long, List<DeliveryAddress>> result;

    public Map<Long, List<DeliveryAddress>> getResult() {
        return result;
    }
}
