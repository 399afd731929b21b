/*
 * Open concrete event that can be subclassed, with the same defaults and Java overloaded
 * constructors.
 */
package net.zennelia.admin.util.rxBus

open class BaseEventSticky<T> @JvmOverloads constructor(
        eventCode: Int = 10000,
        data: T? = null
) : AbsEvent<T>(eventCode, data)
