/*
 * Works like OnCommonCallback but on top of OnRequestCallback. The weakly held view collects the
 * Disposable before the network check runs, and the reference is dropped in onFinish.
 */
package com.zennelia.moudle.callback

import com.zennelia.base.BaseView
import com.zennelia.domain.response.Response
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

abstract class OnSimpleRequestCallback<T : Response> : OnRequestCallback<T> {
    var reference: WeakReference<BaseView>? = null

    constructor(iView: BaseView) {
        reference = WeakReference(iView)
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
