/*
 * Holds one reservation search row and looks up its ItemProductView once, at construction.
 */
package net.zennelia.admin.module.reservation;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.zennelia.admin.R;
import net.zennelia.admin.widget.ItemProductView;

/**
 * Row of the reservation-goods search (layout item_reservation_goods): one ItemProductView that
 * the search modes fill from a Builder.
 */
public class ReservationItemViewHolder extends RecyclerView.ViewHolder {

    public ItemProductView itemProductView;

    public ReservationItemViewHolder(View itemView) {
        super(itemView);
        // Looked up by id once here so that binding reuses the reference; the row layout must
        // contain item_product_view.
        itemProductView = itemView.findViewById(R.id.item_product_view);
    }
}
