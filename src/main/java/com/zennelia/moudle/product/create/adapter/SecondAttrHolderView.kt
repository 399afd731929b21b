/*
 * Caches title and hook when the holder is created; a layout missing either id fails right there,
 * since both properties are non-null.
 */
package com.zennelia.moudle.product.create.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennelia.moudle.product.R

/**
 * Row of item_second_check_attrs: the option's title and the hook shown when it is chosen.
 */
class SecondAttrHolderView(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    val ivHook: ImageView = itemView.findViewById(R.id.iv_hook)
}
