/*
 * Loads and saves the staff commission settings for StaffCommissionView. Each call returns early
 * when no view is attached and passes the result to a callback built with both the presenter and
 * the view.
 */
package net.zennelia.admin.module.analysis

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils

/**
 * The staff commission settings: reads them (analysis.getTurnOverConfig) and saves the edited
 * "setting" JSON (analysis.setTurnOverConfig).
 */
class StaffCommissionPresent : BasePresenter<StaffCommissionView>() {

    fun getResult() {
        val v = view ?: return
        // The settings are read with an empty parameter map.
        Zennelia.getInstance().analysis().getTurnOverConfig(ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(GetResultCallback(this, v))
    }

    /**
     * The caller builds the map, including the "setting" JSON to save.
     */
    fun submit(params: Map<String, String>) {
        val v = view ?: return
        Zennelia.getInstance().analysis().setTurnOverConfig(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(SubmitCallback(this, v))
    }
}
