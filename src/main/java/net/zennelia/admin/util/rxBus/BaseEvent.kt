/*
 * Final concrete event; @JvmOverloads gives Java callers constructors with default arguments.
 */
package net.zennelia.admin.util.rxBus

class BaseEvent<T> @JvmOverloads constructor(
        eventCode: Int = 10000,
        data: T? = null
) : AbsEvent<T>(eventCode, data)
