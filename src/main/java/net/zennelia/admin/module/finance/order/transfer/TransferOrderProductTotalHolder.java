/*
 * Finds the three total cells once when the holder is created. Unlike the product row, it has no
 * image or item reference, only the quantity columns.
 */
package net.zennelia.admin.module.finance.order.transfer;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zennelia.admin.R;

/**
 * Total row of a transfer order (layout item_transfer_order_product_total): the shipped,
 * unshipped and stock totals (tv1, tv2, tv3).
 */
public class TransferOrderProductTotalHolder extends RecyclerView.ViewHolder {

    public TextView tv1;
    public TextView tv2;
    public TextView tv3;

    public TransferOrderProductTotalHolder(View itemView) {
        super(itemView);
        tv1 = itemView.findViewById(R.id.tv1);
        tv2 = itemView.findViewById(R.id.tv2);
        tv3 = itemView.findViewById(R.id.tv3);
    }
}
