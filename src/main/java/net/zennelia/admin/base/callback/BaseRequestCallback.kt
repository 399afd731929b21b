/*
 * Base RxJava Observer for requests: it keeps the latest value, passes it to the subclass's
 * onResponse, and sends both completion and error into onFinish, so subclasses can release views
 * in one place. By default, errors are posted to the journal as network entries and shown as a
 * long toast.
 */
package net.zennelia.admin.base.callback

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import net.zennelia.admin.App
import net.zennelia.admin.helper.JournalHelper
import net.zennelia.admin.util.ToastUtils
import net.zennelia.lib.core.bean.UploadJournalType

/**
 * Base事件响应
 */
abstract class BaseRequestCallback<T : Any> : Observer<T> {

    var response: T? = null

    /**
     * Set in onSubscribe, so reading it before subscription throws
     * UninitializedPropertyAccessException.
     */
    lateinit var disposable: Disposable
        private set

    /**
     * 响应接口时
     *
     * onSubscribe -> onNext -> onComplete
     */
    override fun onNext(response: T) {
        this.response = response
        onResponse(response)
    }

    /**
     * 响应处理子类实现
     */
    abstract fun onResponse(response: T)

    /**
     * Observer默认实现
     *
     * 若需要使用取消请求处理，请重写该接口
     */
    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    /**
     * 网络请求响应完成
     *
     * 内部实现
     */
    override fun onComplete() {
        onFinish()
    }

    /**
     * 当请求出现错误
     *
     * onSubscribe -> onError
     *
     * Observer默认实现
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
        val message = e.message
        JournalHelper.postJournalToService(e.toString(), UploadJournalType.JOURNAL_NET.key)
        // A null exception message becomes an empty string, so the default toast always gets text.
        onException(message?:"")
        // On error, onFinish runs after onException, so the subclass's teardown happens on both
        // the error and completion paths.
        onFinish()
    }

    /**
     * 当客户端请求出现异常
     *
     * onError -> onException -> onFinish
     *
     * 默认提示异常信息
     *
     * @param message
     */
    open fun onException(message: String) {
        ToastUtils.showLong(App.getContext(), message)
    }

    /**
     *
     * 请求失败
     *
     * 默认提示错误信息
     *
     *  @param code 错误码
     * @param message 错误信息
     */
    open fun onFailed(code: Int, message: String) {
        ToastUtils.showLong(App.getContext(), message)
    }

    /**
     * 网络请求结束
     */
    open fun onFinish() {

    }
}
