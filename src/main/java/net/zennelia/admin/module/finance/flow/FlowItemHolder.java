/*
 * Looks up the row's views once with findViewById when the holder is created. Binding code then
 * reuses these public fields instead of searching the view tree for every row.
 */
package net.zennelia.admin.module.finance.flow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zennelia.admin.R;

/**
 * Row of a payment flow (layout item_pay_flow) as the flow search binds it: number, time, pay
 * icon, payer, amount and the tag marks (children of tags, by index).
 */
public class FlowItemHolder extends RecyclerView.ViewHolder {

    public TextView flowId;
    public TextView time;
    public ImageView image;
    public TextView payName;
    public TextView amount;
    /**
     * Its children are read by index, so adding or reordering children in the layout changes which
     * mark each index stands for.
     */
    public LinearLayout tags;

    public FlowItemHolder(View itemView) {
        super(itemView);
        flowId = itemView.findViewById(R.id.flow_id);
        time = itemView.findViewById(R.id.time);
        image = itemView.findViewById(R.id.image);
        payName = itemView.findViewById(R.id.pay_name);
        amount = itemView.findViewById(R.id.amount);
        tags = itemView.findViewById(R.id.tags);
    }
}
