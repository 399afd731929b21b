/*
 * Adapts RxJava's Function so apply delegates to call; a subclass must override call, or apply,
 * because the default call throws.
 */
package net.zennelia.admin.util.rxUtil.functions

import io.reactivex.functions.Function

abstract class RxFunction<T : Any, R : Any> : Function<T, R> {

    open fun call(t: T): R {
        throw RuntimeException("if call method not be override ,apply method must be override")
    }

    @Throws(Exception::class)
    override fun apply(t: T): R {
        return call(t)
    }
}
