package net.zennelia.admin.module.security

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils

class ValidatePresenter : BasePresenter<ValidateView>() {
    fun logout() {
        // With no view attached the request is not sent, since its only result goes to the view.
        if (getView() == null) {
            return
        }
        // Sends the stored account key; onLogoutSuccess is called whether the request succeeds or
        // fails, since the local logout is already done.
        Zennelia.getInstance()
            .account()
            .logout(ParamsBuilder().put("account_key", DataManager.getInstance().getAccountKey())
                .build())
            .compose(RxUtils.applySchedulers())
            .subscribe({ response -> getView()?.onLogoutSuccess() }, { error -> getView()?.onLogoutSuccess() })
    }
}
