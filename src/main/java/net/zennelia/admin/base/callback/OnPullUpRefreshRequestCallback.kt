/*
 * Request callback bound weakly to a pull-up refresh view. Subscribing registers the disposable
 * and starts the pull-up indicator; onFinish ends that indicator and releases the view.
 */
package net.zennelia.admin.base.callback

import io.reactivex.disposables.Disposable
import net.zennelia.lib.core.bean.Response
import java.lang.ref.WeakReference

abstract class OnPullUpRefreshRequestCallback<T : Response>(iPullUpRefreshView: IPullUpRefreshView) :
    OnRequestCallback<T>() {

    private var reference: WeakReference<IPullUpRefreshView>? =
        WeakReference(iPullUpRefreshView)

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
