/*
 * Declares the one callback that a replenishment category page adds to the base view contract.
 */
package net.zennelia.admin.module.goods

import net.zennelia.admin.base.IView
import net.zennelia.lib.core.bean.Category

/**
 * The replenishment category page: told when a category it asked to create has been saved.
 */
interface ReplenishmentTypeView : IView {
    fun onCategorySave(category: Category)
}
