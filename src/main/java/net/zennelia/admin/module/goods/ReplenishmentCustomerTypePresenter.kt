/*
 * Keeps the current page number between calls. search restarts at page 1 and feeds SearchCallback;
 * more requests the next page and feeds MoreCallback. Both go through load, which calls the filter
 * endpoint for empty text and the search endpoint otherwise, on the schedulers RxUtils applies.
 * createCategory flattens the screen's parameters into request params and reports through
 * CreateCategoryCallback.
 */
package net.zennelia.admin.module.goods

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.util.rxUtil.RxUtils
import com.solriro.zennelia.common.utils.JsonUtils

/**
 * Pages through the customers (customer/search with the typed text, customer/filter without) and
 * creates the replenishment category for the chosen ones.
 */
class ReplenishmentCustomerTypePresenter : BasePresenter<ReplenishmentCustomerTypeView>() {
    private var page = 1

    fun search(searchText: String) {
        // Resetting first means load's default page argument is 1.
        page = 1
        load(searchText).subscribe(SearchCallback(this, view))
    }

    fun more(searchText: String) {
        val nextPage = page + 1
        // page advances only on a successful response. From page 2, a successful more leaves page
        // 3; a failed one keeps page 2, so the next more asks for page 3 again.
        load(searchText, nextPage).doOnNext { if (it.isSuccess) page = nextPage }
            .subscribe(MoreCallback(this, view))
    }

    private fun load(searchText: String, page: Int = this.page) = if (searchText.isEmpty()) {
        Zennelia.getInstance().customer().filter(ParamsBuilder().put("page", page).build())
    } else {
        Zennelia.getInstance().customer().search(ParamsBuilder().put("page", page).put("keyword", searchText).build())
    }.compose(RxUtils.applySchedulers())

    /**
     * params: select_all, ids (the chosen customers, or the left-out ones with select_all),
     * quantity and type, as the screen sets them.
     */
    fun createCategory(categoryName: String, params: HashMap<String, Any>) {
        val builder = ParamsBuilder().put("name", categoryName)
        for ((key, value) in params) {
            // Strings go in unchanged, and anything else goes in as JSON text, so a list of ids is
            // sent as one JSON array string.
            builder.put(key, if (value is String) value else JsonUtils.toJson(value))
        }
        Zennelia.getInstance().customer().createReplenishmentCategory(builder.build())
            .compose(RxUtils.applySchedulers())
            .subscribe(CreateCategoryCallback(categoryName, this, view))
    }
}
