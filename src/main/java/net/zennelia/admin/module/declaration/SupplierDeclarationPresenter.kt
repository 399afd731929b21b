package net.zennelia.admin.module.declaration

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback
import net.zennelia.admin.base.callback.OnSimpleRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.Declaration
import net.zennelia.lib.core.bean.DeclarationResponse
import net.zennelia.lib.core.bean.Response

/**
 * Presenter class for the Supplier Declaration feature.
 *
 * This class is responsible for handling all business logic related to
 * displaying and managing supplier declarations
 */
class SupplierDeclarationPresenter : BasePresenter<SupplierDeclarationView>() {

    /**
     * Holds the last page loaded; refresh() resets it to 1 and more() advances it once the
     * next page arrives, so the first more() after a refresh asks for page 2.
     */
    var page: Int = 1

    fun delete(item: Declaration, position: Int) {
        val map = ParamsBuilder().put("id", item.id).build()

        Zennelia.getInstance().order().delDeclaration(map)
            .compose(RxUtils.applySchedulers())
            .subscribe(object : OnSimpleRequestCallback<Response>(view!!) {
                public override fun onResponse(response: Response) {
                    // Hands back both the item and its position so the view can drop that row
                    // without reloading the list.
                    view.onDelSuccess(item, position)
                }
            })
    }


    fun more() {
        val nextPage = page + 1

        val map = ParamsBuilder().put("page", nextPage).build()

        Zennelia.getInstance().order().supplierDeclaration(map)
            .compose(RxUtils.applySchedulers())
            .subscribe(object : OnPullRefreshRequestCallback<DeclarationResponse>(view!!) {
                public override fun onResponse(response: DeclarationResponse) {
                    // The false flag marks this result as coming from more(); refresh() passes
                    // true for the same call.
                    this@SupplierDeclarationPresenter.page = nextPage
                    view.onDeclarationResult(response.list, false, response.isLast)
                }
            })
    }


    fun refresh() {
        // Restarts paging so a later more() continues from page 2.
        page = 1

        val map = ParamsBuilder().put("page", page).build()

        Zennelia.getInstance().order().supplierDeclaration(map)
            .compose(RxUtils.applySchedulers())
            .subscribe(object : OnPullRefreshRequestCallback<DeclarationResponse>(view!!) {
                public override fun onResponse(response: DeclarationResponse) {
                    view.onDeclarationResult(response.list, true, response.isLast)
                }
            })
    }
}
