// BaseEvent: an event code, 10000 unless given, and an optional payload.
package com.solriro.zennelia.common.rxBus

open class BaseEvent<T> @JvmOverloads constructor(
        var eventCode: Int = 10000,
        var data: T? = null
)
