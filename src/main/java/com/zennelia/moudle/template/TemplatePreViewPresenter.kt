/*
 * Saves the chosen goods template for the preview screen by calling
 * TemplateSelectSession.saveGoodsTemplate and handing the response to the view's
 * saveGoodsTemplateResult. The request runs on the IO scheduler and the result is observed on the
 * Android main thread, so the view callback can touch UI.
 */
package com.zennelia.moudle.template

import com.zennelia.application.TemplateSelectSession
import com.zennelia.base.BaseDomainPresenter
import com.zennelia.base.BaseView
import com.zennelia.domain.response.BaseResponse
import com.zennelia.moudle.callback.OnProgressRequestCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TemplatePreViewPresenter : BaseDomainPresenter<TemplatePreViewPresenter.TemplatePreViewView>() {

    interface TemplatePreViewView : BaseView {
        fun saveGoodsTemplateResult(response: BaseResponse<Any>?)
    }

    fun saveGoodsTemplate(
        templateId: String, imageVersion: String
    ) {
        // subscribeOn applies to the whole chain whatever its position, so the save runs on IO
        // even though it is written after observeOn.
        TemplateSelectSession.saveGoodsTemplate(templateId, imageVersion)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : OnProgressRequestCallback<BaseResponse<Any>>(view) {
                // The response, possibly null, is passed through unchanged; the qualified this
                // reaches the presenter's view, not a member of the callback object.
                override fun onResponse(it: BaseResponse<Any>?) {
                    this@TemplatePreViewPresenter.view.saveGoodsTemplateResult(it)
                }
            })
    }
}
