/*
 * Turns RxJava Observer events into four callbacks: onResponse, onFailed, onException and
 * onFinish. onNext stores the response and routes it by its isSuccess flag, while errors and
 * completion both end in onFinish. When no network is found at subscribe time, it reports a
 * failure, finishes and disposes before any item arrives.
 */
package com.solriro.alivideo.video.net

import com.solriro.alivideo.manager.VideoManager
import com.solriro.alivideo.video.net.utils.NetUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 请求回调
 */
abstract class OnRequestCallback<T : BaseResponse<*>> : Observer<T> {
    /**
     * Set in onSubscribe, so reading it before subscription throws.
     */
    lateinit var disposable: Disposable
    var response: T? = null

    /**
     * 接口调用成功，并且该接口的响应码也标识成功
     */
    fun isSuccess(): Boolean {
        // False until onNext has stored a response.
        return response != null && response!!.isSuccess
    }

    override fun onSubscribe(d: Disposable) {
        disposable = d
        if (!NetUtils.isConnected(VideoManager.context)) {
            onFailed(BaseResponse.CODE_FAILED, "网络不可用")
            onFinish()
            disposable.dispose()
        }
    }

    /**
     * onFinish is not called here; it follows from onComplete or onError.
     */
    override fun onNext(response: T) {
        this.response = response
        if (response.isSuccess) {
            onResponse(response)
        } else {
            onFailed(response.code, response.message)
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        onException(e.message ?: "")
        onFinish()
    }

    override fun onComplete() {
        onFinish()
    }

    /**
     * 接口请求成功
     */
    abstract fun onResponse(response: T)

    /**
     * 接口请求失败
     */
    abstract fun onFailed(code: Int, message: String)

    /**
     * 请求过程中出现异常，如网络异常，服务器返回数据解析异常
     */
    abstract fun onException(message: String)

    /**
     * 接口请求结束
     */
    abstract fun onFinish()

}
