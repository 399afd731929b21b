/*
 * Adds nothing of its own: it passes the context, the orders and the supplier flag to
 * TradeHistoryDataAdapter. Debt history rows therefore look and react exactly like trade history
 * rows.
 */
package net.zennelia.admin.module.customer.adapter;

import android.content.Context;

import java.util.List;

import net.zennelia.lib.core.bean.Order;

/**
 * The documents of a customer's debt history: the same order rows, clicks and long clicks as the
 * trade history (the context must implement IOnItemClickListener).
 */
public class CustomerDebtHistoryDataAdapter extends TradeHistoryDataAdapter {

    public CustomerDebtHistoryDataAdapter(Context context, List<Order> data, boolean isSupplier) {
        super(context, data, isSupplier);
    }
}
