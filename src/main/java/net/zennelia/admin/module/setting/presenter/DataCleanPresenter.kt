/*
 * clean() sends a request with an empty parameter set, on the schedulers from RxUtils. The outcome
 * is left to CleanCallback, which gets this presenter and its view.
 */
package net.zennelia.admin.module.setting.presenter

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.IView
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.util.rxUtil.RxUtils

/**
 * Presenter of DataCleanActivity: deletes the shop's trial data.
 */
class DataCleanPresenter : BasePresenter<DataCleanPresenter.DataCleanView>() {

    fun clean() {
        Zennelia.getInstance().user().clean(ParamsBuilder().build())
            .compose(RxUtils.applySchedulers())
            .subscribe(CleanCallback(this, view))
    }

    interface DataCleanView : IView {
        fun cleanSuccess()
    }
}
