/*
 * Builds a one-entry category save request for type client_cat5 and sends it. The reply goes to
 * OnlyCreateTypeCallback together with the category list, the new category, this presenter and the
 * view.
 */
package net.zennelia.admin.module.goods

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.Category

/**
 * Adds one replenishment (client_cat5) category through user/save_categories, in the same form
 * as the category management screen: an "add" op tied to its place in cat_order by its alias.
 */
class ReplenishmentTypePresenter : BasePresenter<ReplenishmentTypeView>() {

    fun createType(name: String) {
        val categories: MutableList<Category> = DataManager.getInstance().getCategories("client_cat5")
        // The id -1 marks the category as not yet saved. The loop below therefore puts it into
        // cat_order by its alias, which is set to the name so that it matches the op's
        // order_alias.
        val category = Category(-1, name)
        category.alias = name
        categories.add(category)
        val add = JsonObject()
        add.addProperty("op", "add")
        add.addProperty("name", name)
        add.addProperty("order_alias", name)
        val data = JsonArray()
        data.add(add)
        val catOrder = JsonArray()
        for (c in categories) {
            // Saved categories are ordered by id and new ones by alias. For example, existing ids
            // 7 and 9 plus a new "Shoes" give [7,9,"Shoes"].
            if (c.id != -1L) catOrder.add(c.id) else catOrder.add(c.alias)
        }
        Zennelia.getInstance().user().saveCategories(ParamsBuilder()
                .put("data", data.toString())
                .put("cat_order", catOrder.toString())
                .put("type", "client_cat5")
                .build())
            .compose(RxUtils.applySchedulers())
            .subscribe(OnlyCreateTypeCallback(categories, category, this, view))
    }
}
