/*
 * Retrofit routes for per-user calls. All of them except setPrinterImage post the caller's map as
 * a form, while setPrinterImage sends multipart parts. Every Observable emits one parsed bean on
 * subscription and then completes, or errors on a non-2xx status. Most paths sit under user/, but
 * uploadHttpLogInfo posts to system/add_app_log. Many routes share a response type, so the same
 * bean class can arrive from different calls. A null key or value in a form map makes Retrofit
 * throw while building the request.
 */
package net.zennelia.lib.core.api;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import net.zennelia.lib.core.bean.HuanXinAccountResponse;
import net.zennelia.lib.core.bean.InfoResponse;
import net.zennelia.lib.core.bean.CompanyInfoResponse;
import net.zennelia.lib.core.bean.AggregatePayBean;
import net.zennelia.lib.core.bean.CategoriesResponse;
import net.zennelia.lib.core.bean.CategoryChangeResponse;
import net.zennelia.lib.core.bean.ColorResponse;
import net.zennelia.lib.core.bean.CommandResponse;
import net.zennelia.lib.core.bean.DataArchiveStatusResponse;
import net.zennelia.lib.core.bean.DeliveryResponse;
import net.zennelia.lib.core.bean.DeliveryAddressResponse;
import net.zennelia.lib.core.bean.TemplateInfoResponse;
import net.zennelia.lib.core.bean.TemplateDetailResponse;
import net.zennelia.lib.core.bean.TemplateTypeResponse;
import net.zennelia.lib.core.bean.BuhuobaoPackagesResponse;
import net.zennelia.lib.core.bean.InviterCheckResponse;
import net.zennelia.lib.core.bean.MarketBuyResponse;
import net.zennelia.lib.core.bean.MaskTokenResponse;
import net.zennelia.lib.core.bean.MicroCompanyResponse;
import net.zennelia.lib.core.bean.PaymentResponse;
import net.zennelia.lib.core.bean.PasswordResponse;
import net.zennelia.lib.core.bean.PaymentStatusResponse;
import net.zennelia.lib.core.bean.PopResponse;
import net.zennelia.lib.core.bean.PrinterImageResponse;
import net.zennelia.lib.core.bean.PrinterListResponse;
import net.zennelia.lib.core.bean.response.QRCodeResponse;
import net.zennelia.lib.core.bean.RedBagResponse;
import net.zennelia.lib.core.bean.RenewalResponse;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.StaffDetailResponse;
import net.zennelia.lib.core.bean.StaffTurnoverResponse;
import net.zennelia.lib.core.bean.StartupResponse;
import net.zennelia.lib.core.bean.UserLoginResponse;
import net.zennelia.lib.core.bean.UserShopResponse;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Staff-level calls: start-up, shop settings, staff, printers and purchases.
 * Each method maps to one server route; the map entries are sent as form fields.
 */
public interface UserService {

	/**
	 * The archive routes are addArchiveTask, getArchiveStatus and sendArchiveCaptcha; only
	 * getArchiveStatus emits a typed bean, DataArchiveStatusResponse.
	 */
	@FormUrlEncoded
	@POST("user/add_archive_task")
	Observable<Response> addArchiveTask(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/apply_staff_change")
	Observable<Response> applyStaffChange(@FieldMap Map<String, String> param);

	/**
	 * bindPrinter and unbindPrinter are separate routes that both emit the plain Response, and the
	 * printer list itself comes from printers.
	 */
	@FormUrlEncoded
	@POST("user/bind_printer")
	Observable<Response> bindPrinter(@FieldMap Map<String, String> param);

	/**
	 * buyBuhuobaoPackage, marketBuy, purchaseGiftForSeller, renewal and renewalByGoods all emit
	 * MarketBuyResponse, as does AccountService.buySoftwarePackage. buhuobaoPackageList at the end
	 * emits BuhuobaoPackagesResponse.
	 */
	@FormUrlEncoded
	@POST("user/buy_buhuobao_package")
	Observable<MarketBuyResponse> buyBuhuobaoPackage(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/change_shop_name")
	Observable<Response> changeShopName(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/check_inviter")
	Observable<InviterCheckResponse> checkInviter(@FieldMap Map<String, String> param);

	/**
	 * clearStaffTurnover emits the same StaffTurnoverResponse as getStaffTurnover rather than the
	 * plain Response.
	 */
	@FormUrlEncoded
	@POST("user/clear_staff_turnover")
	Observable<StaffTurnoverResponse> clearStaffTurnover(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/edit_printer_info")
	Observable<Response> editPrinterInfo(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/feedback")
	Observable<Response> feedback(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/find_password")
	Observable<PasswordResponse> findPassword(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/get_action_by_password")
	Observable<CommandResponse> getActionByPassword(@FieldMap Map<String, String> param);

	/**
	 * Emits AggregatePayBean, the one type here not named as a Response.
	 */
	@FormUrlEncoded
	@POST("user/get_aggregate_pay")
	Observable<AggregatePayBean> getAggregatePay(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/get_archive_status")
	Observable<DataArchiveStatusResponse> getArchiveStatus(@FieldMap Map<String, String> param);

	/**
	 * Emits MicroCompanyResponse, a different type from the CompanyInfoResponse of
	 * syncCompanyInfo.
	 */
	@FormUrlEncoded
	@POST("user/get_company_info")
	Observable<MicroCompanyResponse> getCompanyInfo(@FieldMap Map<String, String> param);

	/**
	 * Emits PaymentStatusResponse, which is separate from the PaymentResponse of the payment-ways
	 * routes.
	 */
	@FormUrlEncoded
	@POST("user/get_doc_pay_status")
	Observable<PaymentStatusResponse> getDocPayStatus(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/get_mask_token")
	Observable<MaskTokenResponse> getMaskToken(@FieldMap Map<String, String> param);

	/**
	 * The route spells the name as get_q_r_code_event, and QRCodeResponse comes from the
	 * bean.response subpackage rather than from bean.
	 */
	@FormUrlEncoded
	@POST("user/get_q_r_code_event")
	Observable<QRCodeResponse> getQRCodeEvent(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/get_red_bags")
	Observable<RedBagResponse> getRedBags(@FieldMap Map<String, String> param);

	/**
	 * getRenewalInfo (user/get_renewal_info, RenewalResponse) and renewalInfo (user/renewal_info,
	 * InfoResponse) are separate routes with different beans.
	 */
	@FormUrlEncoded
	@POST("user/get_renewal_info")
	Observable<RenewalResponse> getRenewalInfo(@FieldMap Map<String, String> param);

	/**
	 * getShopList emits UserShopResponse, while changeShopName and saveAlias emit only the plain
	 * Response.
	 */
	@FormUrlEncoded
	@POST("user/get_shop_list")
	Observable<UserShopResponse> getShopList(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/get_staff_detail")
	Observable<StaffDetailResponse> getStaffDetail(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/get_staff_turnover")
	Observable<StaffTurnoverResponse> getStaffTurnover(@FieldMap Map<String, String> param);

	/**
	 * Posts to user/login and emits UserLoginResponse, unlike AccountService.login, which posts to
	 * account/login and emits LoginResponse.
	 */
	@FormUrlEncoded
	@POST("user/login")
	Observable<UserLoginResponse> login(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/market_buy")
	Observable<MarketBuyResponse> marketBuy(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/printers")
	Observable<PrinterListResponse> printers(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/purchase_gift_for_seller")
	Observable<MarketBuyResponse> purchaseGiftForSeller(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/renewal")
	Observable<MarketBuyResponse> renewal(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/renewal_by_goods")
	Observable<MarketBuyResponse> renewalByGoods(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/save_alias")
	Observable<Response> saveAlias(@FieldMap Map<String, String> param);

	/**
	 * saveCategories emits CategoryChangeResponse while syncCategories emits CategoriesResponse,
	 * so for categories a save result has a different shape from a sync result.
	 */
	@FormUrlEncoded
	@POST("user/save_categories")
	Observable<CategoryChangeResponse> saveCategories(@FieldMap Map<String, String> param);

	/**
	 * For colors, delivery and payment ways, the save and sync routes share one type each:
	 * ColorResponse, DeliveryResponse and PaymentResponse.
	 */
	@FormUrlEncoded
	@POST("user/save_color")
	Observable<ColorResponse> saveColor(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/save_delivery")
	Observable<DeliveryResponse> saveDelivery(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/save_payment_ways")
	Observable<PaymentResponse> savePaymentWays(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/send_archive_captcha")
	Observable<Response> sendArchiveCaptcha(@FieldMap Map<String, String> param);

	/**
	 * Multipart rather than form-encoded: each MultipartBody.Part in the list is sent as its own
	 * part with the caller's headers, and the result is PrinterImageResponse.
	 */
	@Multipart
	@POST("user/set_printer_image")
	Observable<PrinterImageResponse> setPrinterImage(@Part List<MultipartBody.Part> param);

	@FormUrlEncoded
	@POST("user/set_staff_work_time")
	Observable<Response> setStaffWorkTime(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/startup")
	Observable<StartupResponse> startup(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/sync_categories")
	Observable<CategoriesResponse> syncCategories(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/sync_color")
	Observable<ColorResponse> syncColor(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/sync_delivery")
	Observable<DeliveryResponse> syncDelivery(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/sync_payment_ways")
	Observable<PaymentResponse> syncPaymentWays(@FieldMap Map<String, String> param);

	/**
	 * unbindAdmin and unbindStaff are separate routes, and both emit the plain Response.
	 */
	@FormUrlEncoded
	@POST("user/unbind_admin")
	Observable<Response> unbindAdmin(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/unbind_staff")
	Observable<Response> unbindStaff(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("system/add_app_log")
	Observable<Response> uploadHttpLogInfo(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/web_login")
	Observable<Response> webLogin(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/get_pop_data")
	Observable<PopResponse> getPopData(@FieldMap Map<String, String> param);

	/**
	 * Like feedback and webLogin, this emits only the plain Response.
	 */
	@FormUrlEncoded
	@POST("user/push_fire_message_token")
	Observable<Response> pushFireMessageToken(@FieldMap Map<String, String> param);

	/**
	 * clean and deleteAllOrderPayment take only the form map and emit the plain Response.
	 */
	@FormUrlEncoded
	@POST("user/clean")
	Observable<Response> clean(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/delete_all_order_payment")
	Observable<Response> deleteAllOrderPayment(@FieldMap Map<String, String> param);

	// Business card: the company's card as stored, and the edit of its city, phone, address, avatar.
	@FormUrlEncoded
	@POST("user/sync_company_info")
	Observable<CompanyInfoResponse> syncCompanyInfo(@FieldMap Map<String, String> param);

	/**
	 * Emits PaymentResponse, the type shared with savePaymentWays and syncPaymentWays.
	 */
	@FormUrlEncoded
	@POST("user/set_company")
	Observable<PaymentResponse> setCompany(@FieldMap Map<String, String> param);

	// Renewal screen: what a renewal of the current subscription would cost (info goes to online pay).
	@FormUrlEncoded
	@POST("user/renewal_info")
	Observable<InfoResponse> renewalInfo(@FieldMap Map<String, String> param);

	// The old chat account of the More page.
	@FormUrlEncoded
	@POST("user/get_kefu_account")
	Observable<HuanXinAccountResponse> getKefuAccount(@FieldMap Map<String, String> param);

	/**
	 * Emits only the plain Response, as the other printer writes do.
	 */
	@FormUrlEncoded
	@POST("user/set_print_shipping_only_sync")
	Observable<Response> setPrintShippingOnlySync(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/unbind_printer")
	Observable<Response> unbindPrinter(@FieldMap Map<String, String> param);

	//寄件地址
	@FormUrlEncoded
	@POST("user/get_delivery_address")
	Observable<DeliveryAddressResponse> getDeliveryAddress(@FieldMap Map<String, String> param);

	/**
	 * setDeliveryAddress and delDeliveryAddress emit the plain Response; only getDeliveryAddress
	 * returns DeliveryAddressResponse.
	 */
	@FormUrlEncoded
	@POST("user/set_delivery_address")
	Observable<Response> setDeliveryAddress(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/del_delivery_address")
	Observable<Response> delDeliveryAddress(@FieldMap Map<String, String> param);

	//小票模板
	@FormUrlEncoded
	@POST("user/print_template_list")
	Observable<TemplateInfoResponse> printTemplateList(@FieldMap Map<String, String> param);

	/**
	 * Among the template routes, printTemplateList emits TemplateInfoResponse, getPrintTemplate
	 * emits TemplateDetailResponse, getTemplateType emits TemplateTypeResponse, and
	 * setPrintTemplate emits only the plain Response.
	 */
	@FormUrlEncoded
	@POST("user/get_print_template")
	Observable<TemplateDetailResponse> getPrintTemplate(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/get_template_type")
	Observable<TemplateTypeResponse> getTemplateType(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/set_print_template")
	Observable<Response> setPrintTemplate(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("user/buhuobao_package_list")
	Observable<BuhuobaoPackagesResponse> buhuobaoPackageList(@FieldMap Map<String, String> param);
}
