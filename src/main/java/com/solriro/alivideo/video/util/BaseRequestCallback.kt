/*
 * Adapts an RxJava Observer into a simpler callback: subclasses implement onResponse for each
 * emitted item, an error is shown as a toast through onException, and onFinish runs after either
 * completion or an error.
 */
package com.solriro.alivideo.video.util

import com.solriro.alivideo.manager.VideoManager

import io.reactivex.Observer
import io.reactivex.annotations.NonNull
import io.reactivex.disposables.Disposable

abstract class BaseRequestCallback<T : Any> : Observer<T> {
    /**
     * Set in onSubscribe; because it is lateinit, reading it before subscription throws.
     */
    lateinit var disposable: Disposable
        private set
    private var response: T? = null

    override fun onComplete() {
        onFinish()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        onException(e.message ?: "")
        onFinish()
    }

    override fun onNext(@NonNull response: T) {
        this.response = response
        onResponse(response)
    }

    override fun onSubscribe(@NonNull d: Disposable) {
        this.disposable = d
    }

    abstract fun onResponse(@NonNull response: T)

    open fun onFailed(code: Int, message: String) {
        ToastUtils.show(VideoManager.context, message)
    }

    open fun onException(message: String) {
        ToastUtils.show(VideoManager.context, message)
    }

    open fun onFinish() {}
}
