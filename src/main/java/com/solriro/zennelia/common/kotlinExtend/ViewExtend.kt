/*
 * Runs block on each emission of RxUtils.clicks for this view; dispose the returned Disposable to
 * stop reacting.
 */
package com.solriro.zennelia.common.kotlinExtend

import android.view.View
import com.solriro.zennelia.common.rxBus.RxUtils
import io.reactivex.disposables.Disposable

fun View.rxClick(block: () -> Unit): Disposable {
    return RxUtils.clicks(this)
        .subscribe { block() }
}
