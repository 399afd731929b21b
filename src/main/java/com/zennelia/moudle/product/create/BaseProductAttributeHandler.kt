/*
 * Sealed base for attribute handlers that holds the context and product attribute and remembers a
 * target view; subclasses build their view in generateView.
 */
package com.zennelia.moudle.product.create

import android.content.Context
import android.view.View
import com.zennelia.domain.model.ProductAttribute

/**
 * 产品属性 处理类
 * 对不同的属性视图进行配置和管理
 */
sealed class BaseProductAttributeHandler(val context: Context,val productAttribute: ProductAttribute) : IProductAttributeHandler {
    /**
     * Reading it through getTargetView before setTargetView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: View

    override fun setTargetView(view: View) {
        this.view = view
    }

    fun getTargetView(): View {
        return view
    }

    /**
     * 更新视图(用于某些属性视图数据实时更新)
     */
    override fun updateView() {
    }
}
