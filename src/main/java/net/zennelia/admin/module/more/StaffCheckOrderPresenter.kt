/*
 * Sets and loads a day-count value tied to a staff member through the shared Zennelia client. Each
 * request is built with ParamsBuilder, runs on RxUtils.applySchedulers, and reports back to the
 * attached StaffCheckOrderView; both write paths end in the same toast and saveSuccess call.
 */
package net.zennelia.admin.module.more

import android.text.TextUtils

import net.zennelia.admin.R
import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.callback.OnSimpleRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.Response
import net.zennelia.lib.core.bean.StaffDetailResponse

class StaffCheckOrderPresenter : BasePresenter<StaffCheckOrderView>() {

    /**
     * Sends the entered days for this one staff member as view_doc_days; blank text becomes "90",
     * so an emptied field stores 90.
     */
    fun save(staffId: Long,text:String){
        val params=ParamsBuilder().put("staff_id",staffId).put("view_doc_days",if (TextUtils.isEmpty(text)) "90" else text).build()
        // view!! is read when subscribing, so calling this with no attached view throws before any
        // request is sent.
        Zennelia.getInstance().user().applyStaffChange(params).compose(RxUtils.applySchedulers()).subscribe(object : OnSimpleRequestCallback<Response>(view!!){
            override fun onResponse(response: Response) {
                view.toast(R.string.Option_Successed)
                view.saveSuccess()
            }
        })
    }

    // staffId is not sent here: the setting is applied to plugin 116 for everyone
    fun applyAll(staffId: Long,text:String){
        // Uses the same "90" fallback as save, but sends it as setting[day] through the plugin
        // API.
        val params=ParamsBuilder().put("id",116).put("setting[day]",if (TextUtils.isEmpty(text)) "90" else text).build()
        Zennelia.getInstance().plugin().applyPluginSetting(params).compose(RxUtils.applySchedulers()).subscribe(object : OnSimpleRequestCallback<Response>(view!!){
            override fun onResponse(response: Response) {
                view.toast(R.string.Option_Successed)
                view.saveSuccess()
            }
        })
    }

    fun getStaffDay(staffId:Long){
        val params=ParamsBuilder().put("staff_id",staffId).build()
        Zennelia.getInstance().user().getStaffDetail(params).compose(RxUtils.applySchedulers()).subscribe(object : OnSimpleRequestCallback<StaffDetailResponse>(view!!){
            override fun onResponse(response: StaffDetailResponse) {

                // Forwards the server's value to the view as it is, with no fallback applied.
                view.getDayResult(response.info.getViewDocDays())
            }
        })
    }
}
