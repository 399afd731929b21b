/*
 * Handles the server reply after a category is created. It looks in the reply for an entry named
 * like the saved category and copies that entry's id onto the saved category. It then renumbers
 * sortOrder to match list positions and syncs the list through DataManager. Finally it reports the
 * saved category to the presenter's view.
 */
package net.zennelia.admin.module.goods

import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.core.DataManager
import net.zennelia.lib.core.bean.Category
import net.zennelia.lib.core.bean.CategoryChangeResponse

class OnlyCreateTypeCallback
(internal val categories: MutableList<Category>, private val category: Category, private val presenter: ReplenishmentTypePresenter, view: ReplenishmentTypeView?) : OnProgressRequestCallback<CategoryChangeResponse>(view!!) {

    override fun onResponse(response: CategoryChangeResponse) {
        // A newly created category still has id -1; take the id assigned by the server
        if (response.list != null && !response.list.isEmpty()) {
            for (categoryNew in categories) {
                // The id lookup only runs while some list entry still holds the placeholder id -1.
                if (categoryNew.id.toInt() == -1) {
                    for (categoryNet in response.list) {
                        if (categoryNet.name == category.name) {
                            category.id = categoryNet.id
                        }
                    }
                }
            }
        }
        // Each entry's sortOrder becomes its index, so a list A, B, C gets 0, 1, 2 whatever the
        // old values were.
        for (i in categories.indices) {
                categories[i].sortOrder = i
        }
        DataManager.getInstance().onCategoriesSync(categories, "client_cat5")
        presenter.view.onCategorySave(category)

    }
}
