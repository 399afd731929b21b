/*
 * Builds and sends the request that adds an archive task, then reports success or failure to
 * DelOrdersFlowDetailView. It also requests an archive captcha. The code passed to addArchiveTask
 * goes in the captcha parameter, and the request's options come from the checkboxes in
 * DelOrdersFlowDetailBean.
 */
package net.zennelia.admin.module.setting.presenter

import com.wansir.lib.logger.Logger
import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.IView
import net.zennelia.admin.base.callback.OnCommonCallback
import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.module.setting.fragment.DelOrdersFlowDetailBean
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.Response

class DelOrdersFlowDetailPresenter : BasePresenter<DelOrdersFlowDetailPresenter.DelOrdersFlowDetailView>() {

    /**
     * Each checkbox becomes a "1" or "0" string.
     */
    fun addArchiveTask(delOrdersFlowDetailBean: DelOrdersFlowDetailBean, code: String, dealPointShow: Boolean) {
        val paramsBuilder = ParamsBuilder().put("captcha", code)
            .put("save_goods", if (delOrdersFlowDetailBean.goodsInfoChecked) "1" else "0")
            .put("deal_stock", if (delOrdersFlowDetailBean.initialStockNumChecked && delOrdersFlowDetailBean.goodsInfoChecked) "1" else "0")
            .put("save_client", if (delOrdersFlowDetailBean.customerInfoChecked) "1" else "0")
            .put("deal_debt", if (delOrdersFlowDetailBean.initialDebtChecked && delOrdersFlowDetailBean.customerInfoChecked) "1" else "0")
        // deal_point is sent only when plugin 165 is enabled and dealPointShow is true; in every
        // other case the key is left out, not sent as "0".
        if (DataManager.getInstance().isPluginEnable(165)) {
            if (dealPointShow) {
                paramsBuilder.put("deal_point", if (delOrdersFlowDetailBean.initialpointChecked) "1" else "0")
            }
        }

        Logger.e("params: $paramsBuilder")
        Zennelia.getInstance().user().addArchiveTask(paramsBuilder.build())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : OnProgressRequestCallback<Response>(view) {
                // Overrides failure handling so the server message reaches the view through
                // addArchiveTaskFailed.
                override fun onFailed(code: Int, message: String) {
                    getView().addArchiveTaskFailed(message)
                }

                override fun onResponse(response: Response) {
                    getView().addArchiveTaskSuccess()
                }
            })
    }

    fun sendArchiveCaptcha() {
        Zennelia.getInstance().user().sendArchiveCaptcha(ParamsBuilder().build())
            .compose(RxUtils.applySchedulers())
            .subscribe(object : OnCommonCallback<Response>(view) {
                // Nothing is done with a successful captcha response.
                override fun onResponse(response: Response) {

                }
            })
    }

    interface DelOrdersFlowDetailView : IView {
        fun addArchiveTaskFailed(message: String)

        fun addArchiveTaskSuccess()
    }

}
