/*
 * Retrofit routes for customers and suppliers. Each Observable emits one parsed bean after
 * subscription and completes, or errors on a non-2xx status. Reads emit typed beans, while the
 * delete, disable, edit, editPoint and debt-update writes emit only the plain Response.
 */
package net.zennelia.lib.core.api;

import io.reactivex.Observable;

import java.util.Map;

import net.zennelia.lib.core.bean.BatchAttributeResponse;
import net.zennelia.lib.core.bean.CustomerCreateResponse;
import net.zennelia.lib.core.bean.CustomerInfoResponse;
import net.zennelia.lib.core.bean.CustomerListResponse;
import net.zennelia.lib.core.bean.CustomerTradeTrendResponse;
import net.zennelia.lib.core.bean.DebtHistoryResponse;
import net.zennelia.lib.core.bean.PointHistoryListResponse;
import net.zennelia.lib.core.bean.ReplenishmentResponse;
import net.zennelia.lib.core.bean.Response;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Customers and suppliers.
 * Each method maps to one server route; the map entries are sent as form fields.
 */
public interface CustomerService {

	/**
	 * batchCustomerOrderDelete emits the plain Response, whereas batchSetAttr emits
	 * BatchAttributeResponse.
	 */
	@FormUrlEncoded
	@POST("customer/batch_customer_order_delete")
	Observable<Response> batchCustomerOrderDelete(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("customer/batch_set_attr")
	Observable<BatchAttributeResponse> batchSetAttr(@FieldMap Map<String, String> param);

	/**
	 * create emits CustomerCreateResponse, while edit, a few routes below, emits only the plain
	 * Response.
	 */
	@FormUrlEncoded
	@POST("customer/create")
	Observable<CustomerCreateResponse> create(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("customer/delete")
	Observable<Response> delete(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("customer/disable")
	Observable<Response> disable(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("customer/edit")
	Observable<Response> edit(@FieldMap Map<String, String> param);

	/**
	 * filter and search post to different routes but both emit CustomerListResponse.
	 */
	@FormUrlEncoded
	@POST("customer/filter")
	Observable<CustomerListResponse> filter(@FieldMap Map<String, String> param);

	/**
	 * get and getDashborad share CustomerInfoResponse.
	 */
	@FormUrlEncoded
	@POST("customer/get")
	Observable<CustomerInfoResponse> get(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("customer/get_dashborad")
	Observable<CustomerInfoResponse> getDashborad(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("customer/get_trade_trend")
	Observable<CustomerTradeTrendResponse> getTradeTrend(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("customer/search")
	Observable<CustomerListResponse> search(@FieldMap Map<String, String> param);

	/**
	 * pointHistory emits PointHistoryListResponse, while editPoint, next, emits only the plain
	 * Response.
	 */
	@FormUrlEncoded
	@POST("customer/point_history")
	Observable<PointHistoryListResponse> pointHistory(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("customer/edit_point")
	Observable<Response> editPoint(@FieldMap Map<String, String> param);

	/**
	 * Emits ReplenishmentResponse, the only replenishment type here.
	 */
	@FormUrlEncoded
	@POST("customer/create_replenishment_category")
	Observable<ReplenishmentResponse> createReplenishmentCategory(@FieldMap Map<String, String> param);

	/**
	 * debtHistory emits DebtHistoryResponse, while recalculateDebt and updatePreDebt after it emit
	 * only the plain Response.
	 */
	@FormUrlEncoded
	@POST("customer/debt_history")
	Observable<DebtHistoryResponse> debtHistory(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("customer/recalculate_debt")
	Observable<Response> recalculateDebt(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("customer/update_pre_debt")
	Observable<Response> updatePreDebt(@FieldMap Map<String, String> param);
}
