package net.zennelia.admin.event

import net.zennelia.admin.util.rxBus.BaseEventSticky

/**
 * 日期变更粘性事件
 */
class DateChangeEventSticky<T> @JvmOverloads constructor(eventCode: Int = 10000,
                                                         data: T? = null) :
    BaseEventSticky<T>(eventCode, data)
