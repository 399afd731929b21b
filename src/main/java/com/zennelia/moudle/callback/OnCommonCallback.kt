/*
 * Ties a request to a BaseView without keeping the view alive. The view is held weakly, receives
 * each Disposable on subscribe, and is released in onFinish.
 */
package com.zennelia.moudle.callback

import com.zennelia.base.BaseView
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

abstract class OnCommonCallback<T : Any>(iView: BaseView) : BaseRequestCallback<T>() {
    var reference: WeakReference<BaseView>? = null

    init {
        reference = WeakReference<BaseView>(iView)
    }

    override fun onFinish() {
        reference?.clear()
        reference = null
    }

    override fun onSubscribe(d: Disposable) {
        reference?.get()?.addDisposable(d)
        super.onSubscribe(d)
    }
}
