/*
 * Apply with compose(RxUtils.applySchedulers()). subscribeOn keeps the request off the main
 * thread, and observeOn lets subscribers update views directly.
 */
package com.solriro.alivideo.video.net.utils

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxUtils {
    /**
     * Requests run on the io scheduler and answer on the main thread.
     */
    @JvmStatic
    fun <T> applySchedulers(): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }
}
