/*
 * Same loading behaviour as the common variant, but built on OnRequestCallback, so values also go
 * through its success check and offline detection.
 */
package net.zennelia.admin.base.callback

import io.reactivex.disposables.Disposable
import net.zennelia.admin.base.IView
import net.zennelia.lib.core.bean.Response
import java.lang.ref.WeakReference

/**
 * 带View引用
 *
 * 请求时显示Loading，结束时隐藏
 */
abstract class OnProgressRequestCallback<T : Response> : OnRequestCallback<T> {

    var reference: WeakReference<IView>? = null

    var cancelable: Boolean = false

    constructor(iView: IView) {
        reference = WeakReference(iView)
    }

    constructor(iView: IView, cancelable: Boolean) : this(iView) {
        this.cancelable = cancelable
    }

    override fun onFinish() {
        reference?.get()?.hideProgress()
        reference?.clear()
        reference = null
    }

    override fun onSubscribe(d: Disposable) {
        reference?.get()?.addDisposable(d)
        // Progress is shown before super.onSubscribe runs the network check. If that check reports
        // failure, the indicator stays visible until onFinish runs.
        reference?.get()?.showProgress(cancelable)
        super.onSubscribe(d)
    }
}
