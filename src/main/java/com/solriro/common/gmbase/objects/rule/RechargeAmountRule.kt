package com.solriro.common.gmbase.objects.rule

/**
 * A member recharge rule: paying at least limit_amount gives give_amount of money, point points
 * and the coupons of promotions. custom_amount and custom_point hold what the cashier typed over
 * the rule's gifts (0 when nothing was typed).
 */
data class RechargeAmountRule(
    val company_id: String,
    val create_time: String,
    val name: String,
    val id: String?,
    val limit_amount: String,
    val give_amount: String,
    val point: String,
    val promotions: Promotions?,
    val status: String,
    val update_time: String,
    var custom_amount: Double,
    var custom_point: Double
)
