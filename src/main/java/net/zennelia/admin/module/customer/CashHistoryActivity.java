/*
 * Reuses the money flows list for a single client by filling in the filter extra that
 * FlowListActivity reads. customer_id becomes client_id, and a positive shop_id narrows the list
 * to that shop. The extra is written into this activity's own intent before the parent's onCreate
 * runs.
 */
package net.zennelia.admin.module.customer;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import net.zennelia.admin.module.finance.flow.FlowListActivity;

/**
 * A customer's (or supplier's) cash history: the money flows list narrowed to this client, and to
 * the shop when one was chosen (extras customer_id, shop_id).
 */
public class CashHistoryActivity extends FlowListActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // FlowListActivity reads its filter from the "params" extra in onCreate.
        JsonObject params = new JsonObject();
        // A missing customer_id is sent as the string "-1".
        params.addProperty("client_id", String.valueOf(getIntent().getLongExtra("customer_id", -1)));
        long shopId = getIntent().getLongExtra("shop_id", -1);
        // Zero or a missing shop_id (-1) adds no shop filter, so the flows of every shop are
        // shown.
        if (shopId > 0) {
            params.addProperty("shop_id", String.valueOf(shopId));
        }
        getIntent().putExtra("params", params.toString());
        super.onCreate(savedInstanceState);
    }
}
