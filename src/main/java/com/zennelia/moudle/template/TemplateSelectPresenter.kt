/*
 * Connects the template screen to TemplateSelectSession. Each method subscribes to a session call
 * on the io scheduler, delivers the result on the Android main thread, and passes the response to
 * the matching view method. Loading a list page uses a pull-up-refresh callback, and saving uses a
 * progress callback. Both callbacks are built with the current view.
 */
package com.zennelia.moudle.template

import com.zennelia.application.TemplateSelectSession
import com.zennelia.base.BaseDomainPresenter
import com.zennelia.domain.response.BaseResponse
import com.zennelia.domain.response.TemplateSelectResponse
import com.zennelia.base.BaseView
import com.zennelia.moudle.callback.OnProgressRequestCallback
import com.zennelia.moudle.callback.OnPullUpRefreshRequestCallback
import net.zennelia.admin.base.callback.IPullUpRefreshView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TemplateSelectPresenter : BaseDomainPresenter<TemplateSelectPresenter.TemplateSelectView>() {
    /**
     * imageVersion is the TemplateType value string, and page number and size arrive already
     * converted to strings by the activity.
     */
    fun getGoodsDetailTemplate(imageVersion: String, pageNo: String, pageSize: String) {
        val requestCallback: OnPullUpRefreshRequestCallback<TemplateSelectResponse> = object : OnPullUpRefreshRequestCallback<TemplateSelectResponse>(getView()) {
            override fun onResponse(response: TemplateSelectResponse?) {
                getView().onGoodsDetailTemplateResult(response)
            }
        }
        TemplateSelectSession.getGoodsDetailTemplate(imageVersion, pageNo, pageSize).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(requestCallback)
    }

    fun saveGoodsTemplate(templateId: String, imageVersion: String) {
        val requestCallback: OnProgressRequestCallback<BaseResponse<Any>> = object : OnProgressRequestCallback<BaseResponse<Any>>(getView()) {
            override fun onResponse(response: BaseResponse<Any>?) {
                getView().saveGoodsTemplateResult(response)
            }
        }
        TemplateSelectSession.saveGoodsTemplate(templateId, imageVersion).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(requestCallback)
    }

    /**
     * The activity implements these methods, and the presenter calls them on the main thread with
     * possibly null responses.
     */
    interface TemplateSelectView : IPullUpRefreshView, BaseView {
        fun onGoodsDetailTemplateResult(response: TemplateSelectResponse?)
        fun saveGoodsTemplateResult(response: BaseResponse<Any>?)
    }
}
