/*
 * Routes each Response by its isSuccess flag. Successful items go to onResponse, and the rest go
 * to onFailed with the response's code and message.
 */
package com.zennelia.moudle.callback

import com.zennelia.ProductManager
import com.zennelia.domain.response.Response
import com.zennelia.moudle.product.R
import com.solriro.zennelia.common.utils.NetUtils
import io.reactivex.disposables.Disposable

abstract class OnRequestCallback<T: Response> : BaseRequestCallback<T>() {

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        // Checked after the Disposable is stored. When offline, it reports code -1 with the
        // network_unavailable string but leaves the subscription running.
        if (NetUtils.isConnected(ProductManager.context).not()){
            onFailed(-1,ProductManager.context!!.getString(R.string.network_unavailable))
        }
    }

    override fun onNext(response: T) {
        if (response.isSuccess) {
            onResponse(response)
        }else{
            onFailed(response.code, response.message)
        }
    }
}
