package net.zennelia.admin.module.analysis

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.GoodsMatchResponse

/**
 * 搭配
 */
class GoodsAnalysisMatchPresenter : BasePresenter<GoodsAnalysisMatchView>() {
    /**
     * Number of the page last loaded: reset to 1 after a first-page load and increased by one after
     * each successful next-page load.
     */
    var page = 1

    fun getCollocationList(goodsId: String, isFirstPage: Boolean) {
        val requestPage = if (isFirstPage) {
            1
        } else {
            // The page is advanced only once its request has succeeded.
            page + 1
        }
        Zennelia.getInstance().goods().getCollocationList(ParamsBuilder()
                .put("goods_id", goodsId)
                .put("page", requestPage)
                .build()).compose(RxUtils.applySchedulers()).subscribe(object : OnPullRefreshRequestCallback<GoodsMatchResponse>(view!!) {

            override fun onResponse(response: GoodsMatchResponse) {
                this@GoodsAnalysisMatchPresenter.page = requestPage
                val list = response.result.list
                // When the list is null the view is not called, so it keeps its current rows.
                if (list != null) {
                    this@GoodsAnalysisMatchPresenter.view.getCollocationListSuccess(isFirstPage, list, response.result.isLast)
                }
            }
        })
    }
}
