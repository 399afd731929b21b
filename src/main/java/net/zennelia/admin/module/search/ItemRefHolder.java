/*
 * Keeps the single text view of an item-ref search result so that binding can set the text and
 * attach the click.
 */
package net.zennelia.admin.module.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zennelia.admin.R;

/**
 * One item ref found by the history-goods search (layout item_history_goods_search); tapping the
 * text opens that goods' history.
 */
public class ItemRefHolder extends RecyclerView.ViewHolder {

    public TextView textview;

    public ItemRefHolder(View itemView) {
        super(itemView);
        // Only the text view is looked up; a click handler that is meant to open the goods has to
        // be set on this view.
        textview = itemView.findViewById(R.id.tv_item_ref);
    }
}
