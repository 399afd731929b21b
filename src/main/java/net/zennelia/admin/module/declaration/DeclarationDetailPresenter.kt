/*
 * Loads and deletes a declaration by id on behalf of DeclarationDetailView. Both requests send a
 * single "id" parameter, apply the schedulers from RxUtils and report through an
 * OnSimpleRequestCallback bound to the current view. A response reaching onResponse is forwarded
 * to declarationDetail or onDelSuccess.
 */
package net.zennelia.admin.module.declaration

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.callback.OnSimpleRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.DeclarationDetailResponse
import net.zennelia.lib.core.bean.Response

class DeclarationDetailPresenter : BasePresenter<DeclarationDetailView>() {

    fun getDetail(orderId: String?) {
        val params: Map<String, String> = ParamsBuilder().put("id", orderId).build()
        Zennelia.getInstance().order().declarationDetail(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnSimpleRequestCallback<DeclarationDetailResponse>(view!!) {
                    override fun onResponse(response: DeclarationDetailResponse) {
                        // Only the data part of the response reaches the view.
                        this@DeclarationDetailPresenter.view.declarationDetail(response.data)
                    }
                })
    }

    fun delete(orderId: String) {
        val params: Map<String, String> = ParamsBuilder().put("id", orderId).build()
        Zennelia.getInstance().order().delDeclaration(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnSimpleRequestCallback<Response>(view!!) {
                    override fun onResponse(response: Response) {
                        this@DeclarationDetailPresenter.view.onDelSuccess()
                    }
                })
    }


}
