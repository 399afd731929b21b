/*
 * Is the pull-up counterpart of OnPullRefreshRequestCallback. Subscribing hands the Disposable to
 * the weakly held view and calls pullUpToRefresh; onFinish calls endPullUpToRefresh and drops the
 * reference.
 */
package com.zennelia.moudle.callback

import com.zennelia.domain.response.Response
import net.zennelia.admin.base.callback.IPullUpRefreshView
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

abstract class OnPullUpRefreshRequestCallback<T : Response>(iPullUpRefreshView: IPullUpRefreshView) :
    OnRequestCallback<T>() {
    private var reference: WeakReference<IPullUpRefreshView>? = null

    init {
        reference = WeakReference<IPullUpRefreshView>(iPullUpRefreshView)
    }

    /**
     * Called only from onComplete or onError, so a subscription disposed before either event gets
     * no endPullUpToRefresh from here.
     */
    override fun onFinish() {
        reference?.get()?.endPullUpToRefresh()
        reference?.clear()
        reference = null
    }

    override fun onSubscribe(d: Disposable) {
        reference?.get()?.addDisposable(d)
        reference?.get()?.pullUpToRefresh()
        super.onSubscribe(d)
    }
}
