/*
 * Fetches one staff member's turnover from the server and passes the response's ret value to the
 * view, either directly or after first clearing the turnover. Both methods build the same staff_id
 * parameter map. Both switch threads through RxUtils.applySchedulers and report back through an
 * OnProgressRequestCallback bound to the view.
 */
package net.zennelia.admin.module.more

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.StaffTurnoverResponse

class ClearStaffPerformancePresenter : BasePresenter<ClearStaffPerformanceView>() {

    /**
     * The fetch is chained with concatMap, so it starts only after the clear request emits. The
     * clear result itself is discarded, and the same params are reused for the fetch.
     */
    fun clearStaffTurnover(staffId: Long) {
        val params = ParamsBuilder().put("staff_id", staffId).build()
        // 清除后重新获取业绩
        Zennelia.getInstance().user().clearStaffTurnover(params).concatMap { e ->
            Zennelia.getInstance().user().getStaffTurnover(params)
        }.compose(RxUtils.applySchedulers()).subscribe(object : OnProgressRequestCallback<StaffTurnoverResponse>(view) {
            override fun onResponse(response: StaffTurnoverResponse) {
                view.staffTurnover(response.ret)
            }
        })
    }

    fun getStaffTurnover(staffId: Long) {
        val params = ParamsBuilder().put("staff_id", staffId).build()
        Zennelia.getInstance().user().getStaffTurnover(params).compose(RxUtils.applySchedulers()).subscribe(object : OnProgressRequestCallback<StaffTurnoverResponse>(view) {
            override fun onResponse(response: StaffTurnoverResponse) {
                view.staffTurnover(response.ret)
            }
        })
    }

}
