/*
 * Serializable coupon query flags; the default constructor leaves both off, so neither used nor
 * given coupons are returned.
 */
package net.zennelia.lib.core.bean.intent

import java.io.Serializable

data class DeleteCheckConfig(

    /**
     * 查询是否返回已使用的优惠券。默认：不返回
     */
    var isReturnUsedCoupon: Boolean = false,

    /**
     * 查询是否返回赠送的优惠券。默认：不返回
     */
    var isReturnGiveCoupon: Boolean = false,

) : Serializable
