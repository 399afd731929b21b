package com.solriro.common.gmbase.objects.rule

/**
 * Whether member recharge rules are in use (enable 1) and whether the cashier may type amounts
 * other than the rules' (custom 1).
 */
data class RechargeRule(
    val enable: Int = 0,
    val custom: Int = 0
)
