/*
 * Login-mode strategy contract: setViewOperation is required; area code and destroy hooks default
 * to no-ops.
 */
package net.zennelia.admin.module.account

import com.solriro.common.gmbase.bean.CountryAreaBean

interface LoginStrategyHandlerImp {
    fun setViewOperation()
    fun setCountryAreaCode(bean: CountryAreaBean) {}
    fun activityDestroy() {}
}
