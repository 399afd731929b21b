/*
 * Declares Retrofit routes whose Observables, once subscribed, each emit one parsed bean and
 * complete, or fail with an HTTP error. Many routes come in reserve and shipping pairs that share
 * a response type, and the print routes share PrintResponse. A caller switching between the two
 * modes therefore changes the method but not the parsing. Every form body comes from the caller's
 * map, and a null key or value makes Retrofit throw before anything is sent.
 */
package net.zennelia.lib.core.api;

import io.reactivex.Observable;

import java.util.Map;

import net.zennelia.lib.core.bean.CorrelationOrderReserveManagerResponse;
import net.zennelia.lib.core.bean.GoodsDetailReserveHistoryResponse;
import net.zennelia.lib.core.bean.GoodsDetailReserveManagerResponse;
import net.zennelia.lib.core.bean.DebtDetailResponse;
import net.zennelia.lib.core.bean.DebtDetailShareResponse;
import net.zennelia.lib.core.bean.DefectiveHistoryResponse;
import net.zennelia.lib.core.bean.GoodsAnalysisCustomerDetailResponse;
import net.zennelia.lib.core.bean.GoodsAnalysisDetailResponse;
import net.zennelia.lib.core.bean.GoodsAnalysisStaffResponse;
import net.zennelia.lib.core.bean.GoodsAnalysisXResponse;
import net.zennelia.lib.core.bean.GoodsHistoryResponse;
import net.zennelia.lib.core.bean.GoodsHistorySkuDetailResponse;
import net.zennelia.lib.core.bean.GoodsResponse;
import net.zennelia.lib.core.bean.NotShippedGoodsResponse;
import net.zennelia.lib.core.bean.OrderResponse;
import net.zennelia.lib.core.bean.PrintResponse;
import net.zennelia.lib.core.bean.ReservationGoodsDetailResponse;
import net.zennelia.lib.core.bean.ReservationGoodsResponse;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.ShareUrlResponse;
import net.zennelia.lib.core.bean.ShopDebtListResponse;
import net.zennelia.lib.core.bean.StaffCommissionResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Reports and histories for customers, goods, shipping and printing.
 * Each method maps to one server route; the map entries are sent as form fields.
 */
public interface AnalysisService {

	/**
	 * The client bill comes three ways: clientBill emits DebtDetailResponse, clientBillPrint emits
	 * only the plain Response, and clientBillShare emits DebtDetailShareResponse.
	 */
	@FormUrlEncoded
	@POST("analysis/client_bill")
	Observable<DebtDetailResponse> clientBill(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/client_bill_print")
	Observable<Response> clientBillPrint(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/client_bill_share")
	Observable<DebtDetailShareResponse> clientBillShare(@FieldMap Map<String, String> param);

	/**
	 * customerShippingHistoryPrint, the goodsHistoryPrint routes and the tradeHistoryPrint routes
	 * all emit PrintResponse, while getPrintUrl emits ShareUrlResponse.
	 */
	@FormUrlEncoded
	@POST("analysis/customer_shipping_history_print")
	Observable<PrintResponse> customerShippingHistoryPrint(@FieldMap Map<String, String> param);

	/**
	 * Emits GoodsHistorySkuDetailResponse, a type that no other route here returns.
	 */
	@FormUrlEncoded
	@POST("analysis/get_client_sku_detail")
	Observable<GoodsHistorySkuDetailResponse> getClientSkuDetail(@FieldMap Map<String, String> param);

	/**
	 * Emits GoodsAnalysisXResponse, which is separate from the GoodsAnalysisDetailResponse of
	 * goodsAnalysisDetailData.
	 */
	@FormUrlEncoded
	@POST("analysis/get_goods_detail")
	Observable<GoodsAnalysisXResponse> getGoodsDetail(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/get_print_url")
	Observable<ShareUrlResponse> getPrintUrl(@FieldMap Map<String, String> param);

	/**
	 * getShippingGoods, getReserveGoods and both search routes emit ReservationGoodsResponse, so
	 * reserve lists and shipping lists share one shape.
	 */
	@FormUrlEncoded
	@POST("analysis/get_shipping_goods")
	Observable<ReservationGoodsResponse> getShippingGoods(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/get_shop_debt_list_by_client")
	Observable<ShopDebtListResponse> getShopDebtListByClient(@FieldMap Map<String, String> param);

	/**
	 * getSupplierByGoodsId and goodsAnalyForCustomer both emit
	 * GoodsAnalysisCustomerDetailResponse.
	 */
	@FormUrlEncoded
	@POST("analysis/get_supplier_by_goods_id")
	Observable<GoodsAnalysisCustomerDetailResponse> getSupplierByGoodsId(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/get_supplier_defective_history")
	Observable<DefectiveHistoryResponse> getSupplierDefectiveHistory(@FieldMap Map<String, String> param);

	/**
	 * getTurnOverConfig emits StaffCommissionResponse, while setTurnOverConfig further down emits
	 * only the plain Response.
	 */
	@FormUrlEncoded
	@POST("analysis/get_turn_over_config")
	Observable<StaffCommissionResponse> getTurnOverConfig(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/goods_analy_for_customer")
	Observable<GoodsAnalysisCustomerDetailResponse> goodsAnalyForCustomer(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/goods_analysis_detail_data")
	Observable<GoodsAnalysisDetailResponse> goodsAnalysisDetailData(@FieldMap Map<String, String> param);

	/**
	 * Emits GoodsAnalysisStaffResponse, one of three analysis types alongside
	 * GoodsAnalysisDetailResponse and GoodsAnalysisCustomerDetailResponse.
	 */
	@FormUrlEncoded
	@POST("analysis/goods_analysis_for_staff")
	Observable<GoodsAnalysisStaffResponse> goodsAnalysisForStaff(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/goods_history")
	Observable<GoodsHistoryResponse> goodsHistory(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/goods_history_print")
	Observable<PrintResponse> goodsHistoryPrint(@FieldMap Map<String, String> param);

	/**
	 * goodsHistoryPrintDate and goodsHistoryPrintDetail differ from goodsHistoryPrint only in
	 * route, and all three emit PrintResponse.
	 */
	@FormUrlEncoded
	@POST("analysis/goods_history_print_date")
	Observable<PrintResponse> goodsHistoryPrintDate(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/goods_history_print_detail")
	Observable<PrintResponse> goodsHistoryPrintDetail(@FieldMap Map<String, String> param);

	/**
	 * Emits GoodsResponse, the only goods-list type among these routes.
	 */
	@FormUrlEncoded
	@POST("analysis/history_good_search")
	Observable<GoodsResponse> historyGoodSearch(@FieldMap Map<String, String> param);

	/**
	 * notShippedGoods emits NotShippedGoodsResponse, whereas notShippedOrders at the end emits
	 * OrderResponse.
	 */
	@FormUrlEncoded
	@POST("analysis/not_shipped_goods")
	Observable<NotShippedGoodsResponse> notShippedGoods(@FieldMap Map<String, String> param);

	/**
	 * searchReserveGoods and searchShippingGoods mirror each other, with separate routes and the
	 * same ReservationGoodsResponse.
	 */
	@FormUrlEncoded
	@POST("analysis/search_reserve_goods")
	Observable<ReservationGoodsResponse> searchReserveGoods(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/search_shipping_goods")
	Observable<ReservationGoodsResponse> searchShippingGoods(@FieldMap Map<String, String> param);

	/**
	 * Shares OrderResponse with notShippedOrders, so both order lists parse into the same bean.
	 */
	@FormUrlEncoded
	@POST("analysis/trade_history")
	Observable<OrderResponse> tradeHistory(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/trade_history_print")
	Observable<PrintResponse> tradeHistoryPrint(@FieldMap Map<String, String> param);

	/**
	 * Emits the same PrintResponse as tradeHistoryPrint; only the route differs.
	 */
	@FormUrlEncoded
	@POST("analysis/trade_history_print_debt")
	Observable<PrintResponse> tradeHistoryPrintDebt(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/get_reserve_goods")
	Observable<ReservationGoodsResponse> getReserveGoods(@FieldMap Map<String, String> param);

	/**
	 * getReserveGoodsDetail and getShippingGoodsDetail both emit ReservationGoodsDetailResponse.
	 */
	@FormUrlEncoded
	@POST("analysis/get_reserve_goods_detail")
	Observable<ReservationGoodsDetailResponse> getReserveGoodsDetail(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/get_shipping_goods_detail")
	Observable<ReservationGoodsDetailResponse> getShippingGoodsDetail(@FieldMap Map<String, String> param);

	/**
	 * getReserveGoodsCustomer and getShippingClientByVip have differently shaped route names but
	 * both emit GoodsDetailReserveManagerResponse.
	 */
	@FormUrlEncoded
	@POST("analysis/get_reserve_goods_customer")
	Observable<GoodsDetailReserveManagerResponse> getReserveGoodsCustomer(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/get_shipping_client_by_vip")
	Observable<GoodsDetailReserveManagerResponse> getShippingClientByVip(@FieldMap Map<String, String> param);

	/**
	 * The reserve and shipping client-detail routes share GoodsDetailReserveHistoryResponse.
	 */
	@FormUrlEncoded
	@POST("analysis/get_client_reserve_goods_detail")
	Observable<GoodsDetailReserveHistoryResponse> getClientReserveGoodsDetail(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/get_client_shipping_goods_detail")
	Observable<GoodsDetailReserveHistoryResponse> getClientShippingGoodsDetail(@FieldMap Map<String, String> param);

	/**
	 * getDocByReserveSkuId and getDocByShippingSkuId both emit
	 * CorrelationOrderReserveManagerResponse.
	 */
	@FormUrlEncoded
	@POST("analysis/get_doc_by_reserve_sku_id")
	Observable<CorrelationOrderReserveManagerResponse> getDocByReserveSkuId(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/get_doc_by_shipping_sku_id")
	Observable<CorrelationOrderReserveManagerResponse> getDocByShippingSkuId(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/set_turn_over_config")
	Observable<Response> setTurnOverConfig(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("analysis/not_shipped_orders")
	Observable<OrderResponse> notShippedOrders(@FieldMap Map<String, String> param);
}
