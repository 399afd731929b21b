/*
 * Sends one staff member's working hours to the server. The WorkTimeBean is serialized to a JSON
 * string and sent as a single work_time parameter, alongside staff_id and the set_all flag, which
 * is passed through as given.
 */
package net.zennelia.admin.module.more.presenter

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.IView
import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.Response
import net.zennelia.lib.core.bean.WorkTimeBean

class StaffWorkTimePresenter : BasePresenter<StaffWorkTimePresenter.StaffWorkTimeView>() {

    fun setStaffWorkTime(staffId: Long, workTime: WorkTimeBean, setAll: Int) {
        val params = ParamsBuilder().put("staff_id", staffId)
            .put("set_all", setAll)
            .put("work_time", GsonUtils.getInstance().beanToJson(workTime))
            .build()
        val observable =
            Zennelia.getInstance().user().setStaffWorkTime(params).compose(RxUtils.applySchedulers())

        observable.subscribe(object : OnProgressRequestCallback<Response>(view) {
            // Nothing in a successful response is used here, and the view gets no call.
            override fun onResponse(response: Response) {}
        })
    }

    interface StaffWorkTimeView : IView
}
