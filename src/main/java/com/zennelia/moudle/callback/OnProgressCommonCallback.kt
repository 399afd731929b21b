/*
 * Shows the view's progress indicator when the request subscribes and hides it in onFinish. The
 * view is held only through a weak reference.
 */
package com.zennelia.moudle.callback

import com.zennelia.base.BaseView
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

abstract class OnProgressCommonCallback<T : Any>(iView: BaseView) : BaseRequestCallback<T>() {
    private var reference: WeakReference<BaseView>? = null
    private var cancelable = false

    /**
     * The value is passed to showProgress; the one-argument constructor leaves it false.
     */
    constructor(iView: BaseView, cancelable: Boolean) : this(iView) {
        this.cancelable = cancelable
    }

    init {
        reference = WeakReference<BaseView>(iView)
    }

    override fun onFinish() {
        // Hiding comes before clearing, because afterwards the view can no longer be reached.
        reference?.get()?.hideProgress()
        reference?.clear()
        reference = null
    }

    override fun onSubscribe(d: Disposable) {
        reference?.get()?.showProgress(cancelable)
        super.onSubscribe(d)
    }
}
