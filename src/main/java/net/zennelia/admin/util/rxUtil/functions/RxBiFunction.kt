package net.zennelia.admin.util.rxUtil.functions

import io.reactivex.functions.BiFunction

abstract class RxBiFunction<T1 : Any, T2 : Any, R : Any> : BiFunction<T1, T2, R> {

    /**
     * Subclasses must override either call or apply; otherwise this throws.
     */
    open fun call(t1: T1, t2: T2): R {
        throw RuntimeException("if call method not be override ,apply method must be override")
    }

    @Throws(Exception::class)
    override fun apply(t1: T1, t2: T2): R {
        return call(t1, t2)
    }
}
