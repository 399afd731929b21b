/*
 * Finds the row's five views once when the holder is created and keeps them in public fields that
 * binding code writes into.
 */
package net.zennelia.admin.module.finance.order.transfer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zennelia.admin.R;

/**
 * Product row of a transfer order (layout item_transfer_order_product): image, item reference and
 * the shipped, unshipped and stock quantities (tv1, tv2, tv3).
 */
public class TransferOrderProductItemHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView itemRef;
    public TextView tv1;
    public TextView tv2;
    public TextView tv3;

    public TransferOrderProductItemHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        itemRef = itemView.findViewById(R.id.item_ref);
        // tv1 to tv3 are the same ids that TransferOrderProductTotalHolder looks up in the total
        // row.
        tv1 = itemView.findViewById(R.id.tv1);
        tv2 = itemView.findViewById(R.id.tv2);
        tv3 = itemView.findViewById(R.id.tv3);
    }
}
