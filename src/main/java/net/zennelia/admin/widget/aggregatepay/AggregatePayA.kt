/*
 * Accumulates payment channel flags as a bit set.
 */
package net.zennelia.admin.widget.aggregatepay

/**
 * Which aggregate pay channels the shop has on. Each enabled payment way sets
 * aggregatePayEnable to its flag; payType collects every flag set so far (1 WeChat, 2 Alipay,
 * 3 both, 0 none), which is what the pay configuration and the refund's icons read.
 */
class AggregatePayA {

    var aggregatePayEnable: Int = 0
        set(value) {
            field = value
            // OR only adds bits: setting 1 then 2 gives payType 3, and setting 0 leaves payType
            // unchanged.
            payType = payType or value
        }

    var payType: Int = 0

    companion object {
        const val FLAG_AGGREGATE_PAY_WECHAT = 1
        const val FLAG_AGGREGATE_PAY_ALI = 2
    }
}
