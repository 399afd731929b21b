/*
 * Callback that registers its subscription with a weakly held view and shows that view's progress
 * on subscribe. In onFinish it hides the progress, then releases the reference.
 */
package net.zennelia.admin.base.callback

import io.reactivex.disposables.Disposable
import net.zennelia.admin.base.IView
import java.lang.ref.WeakReference

/**
 * 带View引用
 *
 * 请求时显示Loading，结束时隐藏
 */
abstract class OnProgressCommonCallback<T : Any> : BaseRequestCallback<T>{

    private var reference: WeakReference<IView>? = null

    /**
     * Passed to showProgress; it stays false unless the two-argument constructor sets it.
     */
    private var cancelable: Boolean = false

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
        reference?.get()?.showProgress(cancelable)
        super.onSubscribe(d)
    }
}
