/*
 * Adapts an RxJava Observer into request callbacks. onSubscribe keeps the Disposable, and onNext
 * stores each item and passes it to onResponse. Either terminal event ends in onFinish, the hook
 * that subclasses use for cleanup. Failure hooks show a long toast through ProductManager.context
 * by default.
 */
package com.zennelia.moudle.callback

import com.zennelia.ProductManager
import com.solriro.zennelia.common.utils.ToastUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class BaseRequestCallback<T : Any> : Observer<T> {
    /**
     * Assigned in onSubscribe, so reading it before subscription throws.
     */
    lateinit var disposable: Disposable
        private set

    private var response: T? = null

    override fun onComplete() {
        onFinish()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        // Runs before onFinish, so subclass overrides still have their view reference when the
        // error is reported.
        onException(e.message ?: "")
        onFinish()
    }

    override fun onNext(response: T) {
        this.response = response
        onResponse(response)
    }

    override fun onSubscribe(d: Disposable) {
        this.disposable = d
    }

    abstract fun onResponse(response: T?)
    open fun onFinish() {}

    open fun onException(message: String) {
        ToastUtils.showLong(ProductManager.context, message)
    }

    open fun onFailed(code: Int, message: String) {
        ToastUtils.showLong(ProductManager.context, message)
    }
}
