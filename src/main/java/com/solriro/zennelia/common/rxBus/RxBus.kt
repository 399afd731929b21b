// RxBus: one serialized PublishSubject; sticky events are kept per class and handed to later sticky
// subscribers.
package com.solriro.zennelia.common.rxBus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.ConcurrentHashMap

class RxBus private constructor() {

    /**
     * The subject is serialized so posts may come from several threads. A PublishSubject only
     * reaches current subscribers, so earlier posts are never replayed.
     */
    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()
    private val sticky = ConcurrentHashMap<Class<*>, Any>()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun postSticky(event: Any) {
        // Events are keyed by runtime class. A newer sticky event of the same class replaces the
        // older one, and the lookup below needs that exact class, not a supertype.
        sticky[event.javaClass] = event
        post(event)
    }

    fun <T> toObservable(eventType: Class<T>): Observable<T> = bus.ofType(eventType)

    fun <T> toObservableSticky(eventType: Class<T>): Observable<T> {
        val observable = bus.ofType(eventType)
        val event = sticky[eventType] ?: return observable
        // The stored event is emitted as soon as the observer subscribes, and it is kept until
        // removeStickyEvent, so every later sticky subscriber gets it again.
        return observable.mergeWith(Observable.just(eventType.cast(event)))
    }

    fun removeStickyEvent(eventType: Class<*>) {
        sticky.remove(eventType)
    }

    companion object {
        private val INSTANCE = RxBus()

        @JvmStatic
        fun getInstance(): RxBus = INSTANCE
    }
}
