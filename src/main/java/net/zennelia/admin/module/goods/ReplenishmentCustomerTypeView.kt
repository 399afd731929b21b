/*
 * Extends IPullRefreshView, so the picker also receives that interface's refresh callbacks. The
 * list methods carry pages of CustomerInfoBean, and createSuccess carries the new Category.
 */
package net.zennelia.admin.module.goods

import net.zennelia.admin.base.callback.IPullRefreshView
import net.zennelia.lib.core.bean.Category
import net.zennelia.lib.core.bean.CustomerInfoBean

/**
 * The customer picker of a new replenishment (client_cat5) category: a page of customers replaces
 * or extends the list, and the created category is handed back.
 */
interface ReplenishmentCustomerTypeView : IPullRefreshView {
    fun onLoad(list: List<CustomerInfoBean>, last: Boolean, listNum: Int)

    fun onMore(list: List<CustomerInfoBean>, last: Boolean)

    fun createSuccess(category: Category)
}
