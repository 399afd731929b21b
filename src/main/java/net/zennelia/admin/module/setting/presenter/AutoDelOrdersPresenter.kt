/*
 * Asks the user service for the data-archive status and passes the response's data to the attached
 * AutoDelOrdersView. The request is built with no parameters and composed with RxUtils schedulers.
 * Its progress callback is given the presenter's view, and success is reported only through
 * getArchiveStatusSuccess.
 */
package net.zennelia.admin.module.setting.presenter

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.IView
import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.DataArchiveStatusResponse
import net.zennelia.lib.core.bean.StatusBean

class AutoDelOrdersPresenter : BasePresenter<AutoDelOrdersPresenter.AutoDelOrdersView>() {

    fun getArchiveStatus() {
        Zennelia.getInstance().user().getArchiveStatus(ParamsBuilder().build())
            .compose(RxUtils.applySchedulers())
            .subscribe(
                object : OnProgressRequestCallback<DataArchiveStatusResponse>(view) {
                    override fun onResponse(response: DataArchiveStatusResponse) {
                        getView().getArchiveStatusSuccess(response.data)
                    }
                }
            )
    }

    interface AutoDelOrdersView : IView {
        /**
         * Receives the response's data field unchanged.
         */
        fun getArchiveStatusSuccess(data: StatusBean)
    }

}
