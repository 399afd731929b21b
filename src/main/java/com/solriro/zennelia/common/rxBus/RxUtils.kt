// RxUtils: throttled clicks and the bus's events delivered on the main thread.
package com.solriro.zennelia.common.rxBus

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The sticky receiver looks up BaseEvent itself. A sticky event posted as a subclass instance is
 * therefore not replayed; it is only delivered live to subscribers that already exist.
 */
object RxUtils {

    /** Clicks of the view, the first of each 500 ms passed on. */
    @JvmStatic
    fun clicks(view: View) = RxView.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS)

    /**
     * Every BaseEvent, subclasses included, reaches consumer on the main thread until the returned
     * Disposable is disposed. An exception thrown by consumer is printed and ends the
     * subscription.
     */
    @JvmStatic
    fun receiverEvent(consumer: (BaseEvent<*>) -> Unit): Disposable =
            RxBus.getInstance().toObservable(BaseEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ consumer(it) }, { it.printStackTrace() })

    /** The sticky events (the last one posted first), on the main thread. */
    @JvmStatic
    fun receiverStickyEvent(consumer: (BaseEvent<*>) -> Unit): Disposable =
            RxBus.getInstance().toObservableSticky(BaseEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ consumer(it) }, { it.printStackTrace() })
}
