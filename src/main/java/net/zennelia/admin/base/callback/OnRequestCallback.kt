/*
 * Request callback for Response results that routes each value by its success flag. Successful
 * values reach onResponse; the rest reach onFailed with the response's own code and message.
 */
package net.zennelia.admin.base.callback

import io.reactivex.disposables.Disposable
import net.zennelia.admin.App
import net.zennelia.admin.R
import net.zennelia.admin.core.ConstantKeyManager
import net.zennelia.admin.util.NetUtils
import net.zennelia.lib.core.bean.Response

/**
 * 不带View引用
 *
 * 对Base请求判断添加处理
 */
abstract class OnRequestCallback<T : Response> : BaseRequestCallback<T>() {

    override fun onNext(response: T) {
        this.response = response
        if (response.isSuccess)
            onResponse(response)
        else {
            val code = response.code
            val message = response.message
            onFailed(code, message)
        }
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        // The offline check runs after subscription and reports code -1. It does not dispose the
        // stream, so later events still arrive.
        if (!NetUtils.isConnected(App.getContext())) {
            onFailed(-1, ConstantKeyManager.getKeyText(R.string.network_unavailable))
        }
    }
}
