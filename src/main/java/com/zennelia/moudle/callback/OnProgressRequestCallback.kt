/*
 * Adds a progress indicator to the response checks in OnRequestCallback. On subscribe, the weakly
 * held view gets the Disposable and shows progress; onFinish hides it and drops the reference.
 */
package com.zennelia.moudle.callback

import com.zennelia.base.BaseView
import com.zennelia.domain.response.Response
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

abstract class OnProgressRequestCallback<T : Response>(iView: BaseView) : OnRequestCallback<T>() {
    var reference: WeakReference<BaseView>? = null
    var cancelable = false

    init {
        reference = WeakReference<BaseView>(iView)
    }

    constructor(iView: BaseView, cancelable: Boolean) : this(iView) {
        this.cancelable = cancelable
    }

    override fun onFinish() {
        reference?.get()?.hideProgress()
        reference?.clear()
        reference = null
    }

    override fun onSubscribe(d: Disposable) {
        reference?.get()?.addDisposable(d)
        reference?.get()?.showProgress(cancelable)
        // The super call runs last, so if the network check reports onFailed, progress is already
        // showing.
        super.onSubscribe(d)
    }
}
