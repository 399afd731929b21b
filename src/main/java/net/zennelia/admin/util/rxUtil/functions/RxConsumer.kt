package net.zennelia.admin.util.rxUtil.functions

import io.reactivex.functions.Consumer

abstract class RxConsumer<T : Any> : Consumer<T> {

    /**
     * Subclasses override either call or accept; by default an element is ignored.
     */
    open fun call(t: T) {
    }

    @Throws(Exception::class)
    override fun accept(t: T) {
        call(t)
    }
}
