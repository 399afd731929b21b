/*
 * The tapped row's holder comes along, so the receiver can change its hook at once.
 */
package com.zennelia.moudle.product.create.adapter

/**
 * Told by ChooseOrEditAttrAdapter which second-level option was tapped.
 */
interface OnItemClickListener {
    fun onItemClick(holder: SecondAttrHolderView, item: SecondAttr, position: Int)
}
