/*
 * Bundles rule settings; only locale_format is optional, defaulting to null.
 */
package com.solriro.common.gmbase.objects.rule

data class RuleConfig(
    val doc_precision: DocPrecision,
    val recharge_rule: RechargeRule,
    val recharge_amount_rules: List<RechargeAmountRule>,
    val locale_format: LocaleFormat? = null
)
