/*
 * Wraps a request checked by OnRequestCallback with a pull-to-refresh view. Subscribing registers
 * the Disposable and calls pullToRefresh, and onFinish calls endPullToRefresh, then releases the
 * weak reference.
 */
package com.zennelia.moudle.callback

import com.zennelia.domain.response.Response
import net.zennelia.admin.base.callback.IPullRefreshView
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

abstract class OnPullRefreshRequestCallback<T : Response>(iPullRefreshView: IPullRefreshView) :
    OnRequestCallback<T>() {
    private var reference: WeakReference<IPullRefreshView>? = null

    init {
        reference = WeakReference(iPullRefreshView)
    }

    override fun onFinish() {
        reference?.get()?.endPullToRefresh()
        reference?.clear()
        reference = null
    }

    override fun onSubscribe(d: Disposable) {
        reference?.get()?.addDisposable(d)
        // If the view has been collected, both calls do nothing, but super.onSubscribe still
        // stores the Disposable.
        reference?.get()?.pullToRefresh()
        super.onSubscribe(d)
    }
}
