/*
 * Retrofit builds the implementation at runtime. Every method posts its map as a form body to a
 * path relative to the Retrofit base URL. It returns an RxJava Observable that sends nothing until
 * it is subscribed. On success the Observable emits the parsed bean once and completes, while a
 * non-2xx status arrives as an error. An empty map is allowed and sends an empty form, but a null
 * key or value makes Retrofit throw while building the request.
 */
package net.zennelia.lib.core.api;

import io.reactivex.Observable;

import java.util.Map;

import net.zennelia.lib.core.bean.AccountResponse;
import net.zennelia.lib.core.bean.CaptchaResponse;
import net.zennelia.lib.core.bean.EmailOperationResponse;
import net.zennelia.lib.core.bean.EmailVerificationResponse;
import net.zennelia.lib.core.bean.InfoResponse;
import net.zennelia.lib.core.bean.LoginResponse;
import net.zennelia.lib.core.bean.MarketBuyResponse;
import net.zennelia.lib.core.bean.PortResponse;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.TwoFactorInfoResponse;
import net.zennelia.lib.core.bean.UserLoginResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Account-level calls: login, captcha, company accounts, passwords, e-mail, plans.
 * Each method maps to one server route; the map entries are sent as form fields.
 */
public interface AccountService {

	@FormUrlEncoded
	@POST("account/apply")
	Observable<Response> apply(@FieldMap Map<String, String> param);

	/**
	 * Emits UserLoginResponse, the same type that UserService.login emits for its user/login
	 * route.
	 */
	@FormUrlEncoded
	@POST("account/bind")
	Observable<UserLoginResponse> bind(@FieldMap Map<String, String> param);

	/**
	 * bindEmail and unbindEmail emit the same EmailOperationResponse, so callers read both results
	 * the same way.
	 */
	@FormUrlEncoded
	@POST("account/bind_email")
	Observable<EmailOperationResponse> bindEmail(@FieldMap Map<String, String> param);

	/**
	 * Emits MarketBuyResponse, the type shared with the buy and renewal calls in UserService.
	 */
	@FormUrlEncoded
	@POST("account/buy_software_package")
	Observable<MarketBuyResponse> buySoftwarePackage(@FieldMap Map<String, String> param);

	/**
	 * checkCoupon and getSoftwarePackageList both emit the general InfoResponse, while
	 * getSoftwarePackage emits only the plain Response.
	 */
	@FormUrlEncoded
	@POST("account/check_coupon")
	Observable<InfoResponse> checkCoupon(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/delete_account")
	Observable<Response> deleteAccount(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/delete_apply")
	Observable<Response> deleteApply(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/get_accounts")
	Observable<AccountResponse> getAccounts(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/get_captcha")
	Observable<CaptchaResponse> getCaptcha(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/get_port_list")
	Observable<PortResponse> getPortList(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/get_software_package")
	Observable<Response> getSoftwarePackage(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/get_software_package_list")
	Observable<InfoResponse> getSoftwarePackageList(@FieldMap Map<String, String> param);

	/**
	 * login and loginPwd hit different routes but both emit LoginResponse, whereas loginEmailCode
	 * emits EmailVerificationResponse.
	 */
	@FormUrlEncoded
	@POST("account/login")
	Observable<LoginResponse> login(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/login_email_code")
	Observable<EmailVerificationResponse> loginEmailCode(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/login_pwd")
	Observable<LoginResponse> loginPwd(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/logout")
	Observable<Response> logout(@FieldMap Map<String, String> param);

	/**
	 * resetLoginPwd, setLoginPwd and updateLoginPwd are three separate routes, and each emits only
	 * the plain Response.
	 */
	@FormUrlEncoded
	@POST("account/reset_login_pwd")
	Observable<Response> resetLoginPwd(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/set_login_pwd")
	Observable<Response> setLoginPwd(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/two_factor_info")
	Observable<TwoFactorInfoResponse> twoFactorInfo(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/unbind_email")
	Observable<EmailOperationResponse> unbindEmail(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/update_account")
	Observable<Response> updateAccount(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/update_apply")
	Observable<Response> updateApply(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("account/update_login_pwd")
	Observable<Response> updateLoginPwd(@FieldMap Map<String, String> param);
}
