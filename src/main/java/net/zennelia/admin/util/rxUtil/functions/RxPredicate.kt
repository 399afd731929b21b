/*
 * RxJava Predicate whose test delegates to call; without an override, call rejects every item.
 */
package net.zennelia.admin.util.rxUtil.functions

import io.reactivex.functions.Predicate

abstract class RxPredicate<T : Any> : Predicate<T> {
    open fun call(t: T): Boolean {
        return false
    }

    override fun test(t: T): Boolean {
        return call(t)
    }
}
