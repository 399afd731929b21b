/*
 * Callback that holds its view weakly, registers each subscription with that view through
 * addDisposable, and drops the reference in onFinish without changing any loading state.
 */
package net.zennelia.admin.base.callback

import io.reactivex.disposables.Disposable
import net.zennelia.admin.base.IView
import java.lang.ref.WeakReference

/**
 * 带View引用
 *
 * 不修改Loading状态
 */
abstract class OnCommonCallback<T : Any>(iView: IView) : BaseRequestCallback<T>() {

    var reference: WeakReference<IView>? = WeakReference(iView)

    override fun onFinish() {
        reference?.clear()
        reference = null
    }

    override fun onSubscribe(d: Disposable) {
        reference?.get()?.addDisposable(d)
        super.onSubscribe(d)
    }
}
