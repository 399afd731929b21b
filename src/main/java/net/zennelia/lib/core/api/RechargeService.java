/*
 * Declares one Retrofit form post to recharge/get_rule_by_amount that parses a
 * RechargeRuleResponse when its Observable is subscribed.
 */
package net.zennelia.lib.core.api;

import io.reactivex.Observable;

import java.util.Map;

import net.zennelia.lib.core.bean.RechargeRuleResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RechargeService {
	@FormUrlEncoded
	@POST("recharge/get_rule_by_amount")
	Observable<RechargeRuleResponse> getRuleByAmount(@FieldMap Map<String, String> param);
}
