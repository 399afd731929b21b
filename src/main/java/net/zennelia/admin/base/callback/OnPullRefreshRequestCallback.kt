/*
 * Request callback bound weakly to a pull-to-refresh view. Subscribing registers the disposable
 * and starts the refresh indicator; onFinish ends it and releases the view.
 */
package net.zennelia.admin.base.callback

import io.reactivex.disposables.Disposable
import net.zennelia.lib.core.bean.Response
import java.lang.ref.WeakReference

abstract class OnPullRefreshRequestCallback<T : Response>(iPullRefreshView: IPullRefreshView) :
    OnRequestCallback<T>() {

    private var reference: WeakReference<IPullRefreshView>? =
        WeakReference(iPullRefreshView)

    override fun onFinish() {
        reference?.get()?.endPullToRefresh()
        reference?.clear()
        reference = null
    }

    override fun onSubscribe(d: Disposable) {
        reference?.get()?.addDisposable(d)
        reference?.get()?.pullToRefresh()
        super.onSubscribe(d)
    }
}
