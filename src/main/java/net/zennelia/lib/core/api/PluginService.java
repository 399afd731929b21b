/*
 * Declares the plugin-settings HTTP API as a Retrofit interface. Most methods post a String map as
 * form fields to plugin/ paths and parse a response bean. Two GET methods instead take a complete
 * URL from the caller. Each method returns a cold RxJava Observable that sends its request on
 * subscription.
 */
package net.zennelia.lib.core.api;

import io.reactivex.Observable;

import java.util.Map;

import net.zennelia.lib.core.bean.BuhuobaoShareResponse;
import net.zennelia.lib.core.bean.GoodsPriceConfigResponse;
import net.zennelia.lib.core.bean.PluginExpireResponse;
import net.zennelia.lib.core.bean.PluginResponse;
import net.zennelia.lib.core.bean.Response;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PluginService {
	@GET
	Observable<ResponseBody> dynamicUrlGetResponse(@Url String url);

	/**
	 * The set_* calls parse only the common Response, while the get_* and check_* calls have their
	 * own beans.
	 */
	@FormUrlEncoded
	@POST("plugin/set_plugin")
	Observable<Response> applyPluginSetting(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("plugin/get_buhuobao_share")
	Observable<BuhuobaoShareResponse> getBuhuobaoShare(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("plugin/set_buhuobao_config")
	Observable<Response> setBuhuobaoConfig(@FieldMap Map<String, String> param);

	//价格控制
	@FormUrlEncoded
	@POST("plugin/get_goods_price_config")
	Observable<GoodsPriceConfigResponse> getGoodsPriceConfig(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("plugin/set_goods_price_config")
	Observable<Response> setGoodsPriceConfig(@FieldMap Map<String, String> param);

	//订单控制
	@FormUrlEncoded
	@POST("plugin/set_order_control")
	Observable<Response> setOrderControl(@FieldMap Map<String, String> param);

	//退货控制
	@FormUrlEncoded
	@POST("plugin/set_return_control")
	Observable<Response> setReturnControl(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("plugin/set_tag_plugin")
	Observable<Response> setTagPlugin(@FieldMap Map<String, String> param);

	//打印机模块
	@FormUrlEncoded
	@POST("plugin/set_printer_function")
	Observable<Response> setPrinterFunction(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("plugin/get_user_plugins")
	Observable<PluginResponse> syncPlugins(@FieldMap Map<String, String> param);

	//验证插件到期
	@FormUrlEncoded
	@POST("plugin/check_plugin_expire")
	Observable<PluginExpireResponse> getPluginExpire(@FieldMap Map<String, String> param);

	//补货宝试用: 服务器给出的地址
	@GET
	Observable<Response> callUrl(@Url String url);
}
