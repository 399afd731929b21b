package net.zennelia.lib.core.bean

//订单进货销货筛选
data class OrderTypeBean(var type: Int? = null, var from: Int? = null, var clientType: Int = 1) :
    FilterBean()
