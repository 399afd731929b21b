package net.zennelia.admin.event

import net.zennelia.admin.util.rxBus.BaseEventSticky

/**
 * 商品发送粘性事件
 */
class GoodsSendEventSticky<T> @JvmOverloads constructor(eventCode: Int = 10000,
                                                        data: T? = null) :
    BaseEventSticky<T>(eventCode, data)
