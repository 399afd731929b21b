/*
 * Sends a color-save request through the user API of Zennelia, runs it through
 * RxUtils.applySchedulers, and hands the ColorResponse to the attached view. A view must be
 * attached before userSaveColor is called, because view!! is dereferenced while the callback is
 * built.
 */
package net.zennelia.admin.module.goods.presenter

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.IView
import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.ColorResponse

class GoodsEditAddColorPresenter : BasePresenter<GoodsEditAddColorPresenter.GoodsEditAddColorView>() {
    fun userSaveColor(params: Map<String, String>) {
        
        
        Zennelia.getInstance()
                   .user()
                   .saveColor(params)
                   .compose(RxUtils.applySchedulers())
                   .subscribe(object : OnProgressRequestCallback<ColorResponse>(view!!) {
                       override fun onResponse(response: ColorResponse) {
                           // The view is fetched again when the response arrives, not reused from
                           // the one captured at subscribe time.
                           getView().userSaveColorResult(response)
                       }
                   })
    }

    interface GoodsEditAddColorView : IView {
        fun userSaveColorResult(response: ColorResponse)
    }
}
