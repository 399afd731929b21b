/*
 * Default handling for callers that only need onResponse: failures and exceptions are shown as
 * toasts, and onFinish does nothing.
 */
package com.solriro.alivideo.video.net

import com.solriro.alivideo.manager.VideoManager
import com.solriro.alivideo.video.util.ToastUtils
import io.reactivex.disposables.Disposable

/**
 * 简单回调：接口的返回值不需要处理
 */
abstract class OnSimpleRequestCallback<T : BaseResponse<*>> : OnRequestCallback<T>() {

    override fun onException(message: String) {
        ToastUtils.show(VideoManager.context,message)
    }

    override fun onFailed(code: Int,message: String) {
        // A token error goes to the operation listener instead of a toast; if no listener is set,
        // nothing is shown.
        if (response?.isTokenError() == true) {
            VideoManager.operationListener?.maskTokenOverdue()
        } else {
            ToastUtils.show(VideoManager.context,message)
        }
    }

    override fun onFinish() {

    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
    }
}
