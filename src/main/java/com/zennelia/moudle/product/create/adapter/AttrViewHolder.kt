/*
 * Looks up the row's five views once when the holder is made; a layout missing any id fails at
 * construction, since the properties are non-null.
 */
package com.zennelia.moudle.product.create.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennelia.moudle.product.R

/**
 * Row of item_attrs_range_view: add/remove buttons, start quantity, price and the range preview.
 */
class AttrViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvOperation: TextView = itemView.findViewById(R.id.tv_operation)
    val tvMinus: TextView = itemView.findViewById(R.id.tv_minus)
    val tvPreview: TextView = itemView.findViewById(R.id.tv_preview)
    val tvQuantity: TextView = itemView.findViewById(R.id.tv_quantity)
    val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
}
