package net.zennelia.admin.util.rxUtil.functions

import io.reactivex.functions.BiPredicate

abstract class RxBiPredicate<T1 : Any, T2 : Any> : BiPredicate<T1, T2> {
    /**
     * By default every pair is rejected.
     */
    open fun call(t1: T1, t2: T2): Boolean {
        return false
    }

    override fun test(t1: T1, t2: T2): Boolean {
        return call(t1, t2)
    }
}
