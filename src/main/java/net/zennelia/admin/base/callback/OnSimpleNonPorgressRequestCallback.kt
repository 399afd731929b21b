/*
 * Request callback with no view. It keeps OnRequestCallback's success routing and offline check,
 * and makes onFinish a no-op.
 */
package net.zennelia.admin.base.callback

import io.reactivex.disposables.Disposable
import net.zennelia.lib.core.bean.Response

/**
 * 不带View引用，结束时不做处理
 *
 */
abstract class OnSimpleNonPorgressRequestCallback<T : Response> : OnRequestCallback<T>() {


    override fun onFinish() {
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
    }

}
