/*
 * Sends order API calls for a screen that builds declarations from filtered orders. create sends
 * the caller's filter as a JSON string, together with a quantity and a "1"/"0" combine-remark
 * flag. refresh and more write the page, declaration_status 0 and mode "declaration" into the
 * caller's map, then request a filtered order page. Each call runs through RxUtils.applySchedulers
 * and a callback bound to the view. On success the view gets onCreateDeclarationSuccess or onLoad.
 * The page field is shared by refresh and more, so each more builds on the last page that arrived.
 */
package net.zennelia.admin.module.declaration

import com.solriro.zennelia.common.kotlinExtend.toMap
import com.solriro.zennelia.common.utils.JsonUtils
import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.OrderResponse
import net.zennelia.lib.core.bean.Response

/**
 * Page index of the last page loaded: refresh resets it to 1, and more increments it once its
 * page arrives.
 */
class GenerateDeclarationPresenter : BasePresenter<GenerateDeclarationView>() {
    var page: Int = 1

    /**
     * getView()!! is evaluated when the call is made, so calling this with no attached view throws
     * before any request is sent.
     */
    fun create(params: Map<String, Any?>, selectNum: Int, isCombineRemark: Boolean = false) {
        val requestParams = ParamsBuilder()
            .put("filter", JsonUtils.toJson(params))
            .put("quantity", selectNum)
            .put("combine_remark", if (isCombineRemark) "1" else "0")
            .build()

        Zennelia.getInstance().order().addDeclaration(requestParams)
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnProgressRequestCallback<Response>(getView()!!) {
                    override fun onResponse(response: Response) {
                        getView().onCreateDeclarationSuccess()
                    }
                })
    }


    fun more(params: MutableMap<String, Any?>) {
        // The first more after a refresh asks for page 2; a failed page is asked for again.
        val nextPage = page + 1
        // These writes go into the caller's own map, so the keys stay in it for any later call
        // that reuses the same map.
        params["page"] = nextPage
        params["declaration_status"] = 0
        params["mode"] = "declaration"
        Zennelia.getInstance().order().filter(params.toMap())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnPullRefreshRequestCallback<OrderResponse>(getView()!!) {
                    override fun onResponse(response: OrderResponse) {
                        this@GenerateDeclarationPresenter.page = nextPage
                        // Passing false tells the view to extend the list it already shows.
                        getView().onLoad(response.list, response.isLast, response.listNum, false)
                    }
                })
    }

    fun refresh(params: MutableMap<String, Any?>) {
        // page is reset at once, before the response arrives, so a more issued while this refresh
        // is still pending asks for page 2.
        page = 1
        params["page"] = 1
        params["declaration_status"] = 0
        params["mode"] = "declaration"
        Zennelia.getInstance().order().filter(params.toMap())
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnPullRefreshRequestCallback<OrderResponse>(getView()!!) {
                    override fun onResponse(response: OrderResponse) {
                        // Passing true tells the view that this page replaces the list.
                        getView().onLoad(response.list, response.isLast, response.listNum, true)
                    }
                })
    }
}
