/*
 * Handles the reply to creating a customer category. It builds a Category from the returned id and
 * the typed name, appends it to the cached "client_cat5" list, syncs that list, then passes the
 * category to the view.
 */
package net.zennelia.admin.module.goods

import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback
import net.zennelia.admin.core.DataManager
import net.zennelia.lib.core.bean.Category
import net.zennelia.lib.core.bean.ReplenishmentResponse

class CreateCategoryCallback : OnPullRefreshRequestCallback<ReplenishmentResponse> {
    private val presenter: ReplenishmentCustomerTypePresenter
    private val categoryName: String

    constructor(
        categoryName: String,
        presenter: ReplenishmentCustomerTypePresenter,
        view: ReplenishmentCustomerTypeView?
    ) : super(view!!) {
        this.categoryName = categoryName
        this.presenter = presenter
    }

    override fun onResponse(response: ReplenishmentResponse) {
        val category = Category(response.getCat5_id(), categoryName)
        val categories = DataManager.getInstance().getCategories("client_cat5")
        // The new category goes last: with 3 cached categories it gets sortOrder 3, which is also
        // its index after the add.
        category.sortOrder = categories.size
        categories.add(category)
        DataManager.getInstance().onCategoriesSync(categories, "client_cat5")
        presenter.getView().createSuccess(category)
    }
}
