/*
 * Each callback has an empty body, so an onError that is not overridden swallows errors, and
 * onSubscribe keeps no Disposable.
 */
package com.solriro.zennelia.common.utils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * An Observer whose callbacks do nothing; override the ones needed.
 */
abstract class ObserverAdapter<T : Any> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: T) {}
    override fun onError(e: Throwable) {}
    override fun onComplete() {}
}
