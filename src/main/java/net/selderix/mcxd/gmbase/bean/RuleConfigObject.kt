/*
 * Rule data whose JSON is parsed into a RuleConfig on each translateData call. Both properties are
 * replaced together, falling back to an empty list and null when the data is absent, so readers
 * never see values from two different updates.
 */
package net.selderix.mcxd.gmbase.bean

import com.solriro.common.gmbase.objects.rule.LocaleFormat
import com.solriro.common.gmbase.objects.rule.RechargeAmountRule
import com.solriro.common.gmbase.objects.rule.RuleConfig
import com.solriro.zennelia.common.utils.JsonUtils

/**
 * 规则配置：充值金额规则、地区格式等，每次 setData 后重新解析
 */
class RuleConfigObject : GMBaseObject<Any>("rule_config_object") {

    /**
     * Never null; it is an empty list when there are no rules.
     */
    var rechargeAmountRules: List<RechargeAmountRule> = arrayListOf()
        private set

    /**
     * Null when the rules carry no locale_format.
     */
    var localeFormat: LocaleFormat? = null
        private set

    override fun translateData(json: String?) {
        // An empty string or the literal "null" counts as no data, which resets both properties.
        val config: RuleConfig? = if (json.isNullOrEmpty() || "null" == json) null
        else JsonUtils.getGson().fromJson(json, RuleConfig::class.java)
        // Gson leaves a missing list null even though the field is declared non-null.
        rechargeAmountRules = config?.recharge_amount_rules ?: arrayListOf()
        // Null whenever config is null or has no locale_format.
        localeFormat = config?.locale_format
    }
}
