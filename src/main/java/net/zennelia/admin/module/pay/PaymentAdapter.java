/*
 * Shows each Pay as a row with its name and price. A tap on a row sends the Pay back to the
 * CashierActivity that created the adapter. The activity edits the Pay in place and calls
 * notifyDataSetChanged, and the rows are redrawn from the shared list.
 */
package net.zennelia.admin.module.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.lib.core.bean.Pay;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.ViewHolder> {
    private final List<Pay> arr;
    /**
     * The constructor requires a CashierActivity as the context; any other Context causes a
     * ClassCastException.
     */
    private CashierActivity mCashierActivity;

    public PaymentAdapter(final Context context, List<Pay> arr) {
        mCashierActivity = (CashierActivity) context;
        this.arr = arr;
    }

    @Override
    public PaymentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_payment, parent, false);

        return new PaymentAdapter.ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_payment_name)
        TextView tvPaymentName;
        @BindView(R.id.tv_payment_price)
        TextView tvPaymentPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder is never reused for
        // a different position.
        return position;
    }

    @Override
    public void onBindViewHolder(final PaymentAdapter.ViewHolder holder, final int position) {
        final Pay item = arr.get(position);
        holder.tvPaymentName.setText(item.getPayment_name());
        holder.tvPaymentPrice.setText(item.getPrice().toString());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Pay object itself is passed, so the price the activity sets is the one this
                // row shows after the next bind.
                mCashierActivity.onPaymentClick(item);
            }
        });
    }
}
