/*
 * Each callback gets the row's item and its index, so the receiver can update that entry.
 */
package com.zennelia.moudle.product.create.adapter

/**
 * Told by ProductAttrAdapter when a row's text changes or an arrow row is tapped.
 */
interface OnItemAttrChangeListener {
    fun onItemAttrChange(item: ProductAttr, index: Int)
    fun onItemAttrClick(item: ProductAttr, index: Int)
}
