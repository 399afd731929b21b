/*
 * Finds the row's five views once at construction, so binding only shows, hides and fills them. A
 * layout missing any id fails right here, since the properties are non-null.
 */
package com.zennelia.moudle.product.create.adapter

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zennelia.moudle.product.R

/**
 * Row of item_product_edit_check_attrs: title, read-only value with arrow, or an edit field with
 * its unit.
 */
class ProductAttrViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    val tvContext: TextView = itemView.findViewById(R.id.tv_context)
    val etContext: EditText = itemView.findViewById(R.id.et_context)
    val tvUnit: TextView = itemView.findViewById(R.id.tv_unit)
    val ivArrow: ImageView = itemView.findViewById(R.id.iv_arrow)
}
