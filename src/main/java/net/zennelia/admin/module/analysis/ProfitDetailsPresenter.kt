/*
 * Fetches one page of profit details for the given query map and passes its rows and last-page
 * flag to the attached view.
 */
package net.zennelia.admin.module.analysis

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.ProfitDetailResponse

class ProfitDetailsPresenter : BasePresenter<ProfitDetailsView>() {
    fun getProfitDetail(params: Map<String, String?>?) {
        Zennelia.getInstance().order().docProfitDetail(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnPullRefreshRequestCallback<ProfitDetailResponse>(view!!) {
                    override fun onResponse(response: ProfitDetailResponse) {
                        view.getProfitDetailSuccess(response.list, response.isLast())
                    }
                })
    }
}
