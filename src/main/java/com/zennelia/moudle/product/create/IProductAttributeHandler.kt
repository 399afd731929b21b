/*
 * The activity calls generateView once, passes its result to setTargetView, then calls updateView
 * on later changes.
 */
package com.zennelia.moudle.product.create

import android.view.View

/**
 * What CreateProductActivity asks of each attribute handler: build its view once, keep the view it
 * was placed in, and refresh it when a result or a related attribute changes.
 */
interface IProductAttributeHandler {
    fun generateView(): View
    fun setTargetView(view: View)
    fun updateView()
}
