/*
 * Request callback with a weakly held view that only registers each subscription with that view
 * and releases the reference in onFinish. Success routing and the offline check come from
 * OnRequestCallback.
 */
package net.zennelia.admin.base.callback

import io.reactivex.disposables.Disposable
import net.zennelia.admin.base.IView
import net.zennelia.lib.core.bean.Response
import java.lang.ref.WeakReference

/**
 * 带View引用
 *
 */
abstract class OnSimpleRequestCallback<T : Response> : OnRequestCallback<T> {

    var reference: WeakReference<IView>? = null

    constructor(iView: IView) {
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
