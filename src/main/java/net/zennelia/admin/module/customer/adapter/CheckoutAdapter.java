/*
 * Feeds a ListView with one row per payment method. The name comes from payments, and the amount
 * comes from the Pay at the same position in pays, formatted with the price precision rule. The
 * adapter keeps the caller's list references, so changes made to those lists elsewhere show after
 * notifyDataSetChanged.
 */
package net.zennelia.admin.module.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.lib.core.bean.Pay;
import net.zennelia.lib.core.bean.Payment;

/**
 * The payment methods of a checkout, one row each with the amount entered for it; payments and
 * pays are parallel lists (the same position is the same method).
 */
public class CheckoutAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<Payment> payments;
    private final List<Pay> pays;

    public CheckoutAdapter(Context context, List<Payment> payments, List<Pay> pays) {
        inflater = LayoutInflater.from(context);
        this.payments = payments;
        this.pays = pays;
    }

    @Override
    public int getCount() {
        // A null payments list shows no rows; the size of pays never sets the count.
        return payments == null ? 0 : payments.size();
    }

    @Override
    public Payment getItem(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled: a view is inflated only when no convertView is passed, and both
            // texts are reset on every call.
            convertView = inflater.inflate(R.layout.item_checkout_payment, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_payment_name);
        TextView price = convertView.findViewById(R.id.tv_payment_price);
        name.setText(payments.get(position).getName());
        // When pays is shorter than payments, or a Pay has no price, the row shows zero instead of
        // failing.
        BigDecimal amount = position < pays.size() ? pays.get(position).getPrice() : BigDecimal.ZERO;
        price.setText(PrecisionStrategyHelper.bigDecimalToString(amount == null ? BigDecimal.ZERO : amount, PrecisionAndStrategy.getPRICE()));
        return convertView;
    }
}
