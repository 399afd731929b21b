/*
 * Carries a wrapped RechargeAmountRule; result is lateinit, so reading it before it is set throws.
 */
package net.zennelia.lib.core.bean

import com.solriro.common.gmbase.objects.rule.RechargeAmountRule

class RechargeRuleResponse : Response() {
    lateinit var result: DataWrapper<RechargeAmountRule>
}
