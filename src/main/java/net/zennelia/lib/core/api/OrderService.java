/*
 * Declares the order, payment, statement, declaration, device_print and setting HTTP API as a
 * single Retrofit interface, with every path resolved against one base URL. Every method except
 * flowSearch posts a String map as form fields; flowSearch sends a query map over GET. Each method
 * returns a cold RxJava Observable that issues its request on subscription. Some paths are
 * declared twice with different return types, so the method a caller picks decides only how the
 * same server reply is parsed. Nothing here keeps state, and callers supply the maps and the call
 * order.
 */
package net.zennelia.lib.core.api;

import io.reactivex.Observable;

import java.util.Map;

import net.zennelia.lib.core.bean.CashOrderResponse;
import net.zennelia.lib.core.bean.ClientBillTemplateResponse;
import net.zennelia.lib.core.bean.CustomerCashResponse;
import net.zennelia.lib.core.bean.DeclarationDetailResponse;
import net.zennelia.lib.core.bean.DeclarationResponse;
import net.zennelia.lib.core.bean.FinancialFlowListResponse;
import net.zennelia.lib.core.bean.FinancialFlowResponse;
import net.zennelia.lib.core.bean.FlowSummaryResponse;
import net.zennelia.lib.core.bean.InventoryNeedConfirmCountResponse;
import net.zennelia.lib.core.bean.McStatementOrderPdfResponse;
import net.zennelia.lib.core.bean.OrderDetailResponse;
import net.zennelia.lib.core.bean.OrderResponse;
import net.zennelia.lib.core.bean.PrintResponse;
import net.zennelia.lib.core.bean.ProfitDetailResponse;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.ShareUrlResponse;
import net.zennelia.lib.core.bean.StatementGetMoreResponse;
import net.zennelia.lib.core.bean.StatementGetResponse;
import net.zennelia.lib.core.bean.StatementResponse;
import net.zennelia.lib.core.bean.SummaryResponse;
import net.zennelia.lib.core.bean.TListResponse;
import net.zennelia.lib.core.bean.TransferOrderProductResponseBean;
import net.zennelia.lib.core.bean.UnPaidOrder;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface OrderService {

	/**
	 * Retrofit URL-encodes the form fields, so values should be passed unencoded. A null map, key
	 * or value throws IllegalArgumentException before any request is sent.
	 */
	@FormUrlEncoded
	@POST("order/del")
	Observable<Response> delete(@FieldMap Map<String, String> param);

	/**
	 * Both filter and printOrderList post to order/new_view_all. filter parses the reply as
	 * OrderResponse and printOrderList parses it as PrintResponse, so editing this path changes
	 * only the listing call.
	 */
	@FormUrlEncoded
	@POST("order/new_view_all")
	Observable<OrderResponse> filter(@FieldMap Map<String, String> param);

	/**
	 * search parses the same OrderResponse as filter, which lets lookup by id and filtered
	 * listings share one consumer.
	 */
	@FormUrlEncoded
	@POST("order/search_by_id")
	Observable<OrderResponse> search(@FieldMap Map<String, String> param);

	/**
	 * get and getInventory call different paths but both parse into OrderDetailResponse.
	 */
	@FormUrlEncoded
	@POST("order/view_one")
	Observable<OrderDetailResponse> get(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/get_item")
	Observable<OrderDetailResponse> getInventory(@FieldMap Map<String, String> param);

	// 调拨单的货品
	@FormUrlEncoded
	@POST("order/view_goods")
	Observable<TransferOrderProductResponseBean> getTransferProductList(@FieldMap Map<String, String> param);

	/**
	 * This declares the same path as filter. Only the bean used to parse the reply is different.
	 */
	@FormUrlEncoded
	@POST("order/new_view_all")
	Observable<PrintResponse> printOrderList(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/view_all_summary")
	Observable<SummaryResponse> summary(@FieldMap Map<String, String> param);

	/**
	 * print and multiPrint parse PrintResponse, while printTagByDocId and printLogisticsOrder
	 * parse only the common Response.
	 */
	@FormUrlEncoded
	@POST("order/print_order")
	Observable<PrintResponse> print(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/print_multi_order")
	Observable<PrintResponse> multiPrint(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/print_tag_by_doc_id")
	Observable<Response> printTagByDocId(@FieldMap Map<String, String> param);

	//订单打印物流标签
	@FormUrlEncoded
	@POST("order/print_shipping_tag")
	Observable<Response> printLogisticsOrder(@FieldMap Map<String, String> param);


	@FormUrlEncoded
	@POST("order/print_shipping_order")
	Observable<PrintResponse> printShippingOrder(@FieldMap Map<String, String> param);

	/**
	 * share, shareHistory and shareShippingHistory all parse ShareUrlResponse and differ only in
	 * their server path.
	 */
	@FormUrlEncoded
	@POST("order/get_doc_share_url")
	Observable<ShareUrlResponse> share(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/get_doc_history_share_url")
	Observable<ShareUrlResponse> shareHistory(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/get_shipping_history_share_url")
	Observable<ShareUrlResponse> shareShippingHistory(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/print_document_shiiping")
	Observable<PrintResponse> shippingPrint(@FieldMap Map<String, String> param);

	/**
	 * This call posts a shipping total but still parses the reply as PrintResponse, the same bean
	 * the print calls use.
	 */
	@FormUrlEncoded
	@POST("order/set_document_shipping_total")
	Observable<PrintResponse> shippingStatus(@FieldMap Map<String, String> param);

	/**
	 * flow, flowSearch and flowList all parse FinancialFlowListResponse, even though they hit
	 * order/ and payment/ paths and one of them uses GET.
	 */
	@FormUrlEncoded
	@POST("order/view_payment_list")
	Observable<FinancialFlowListResponse> flow(@FieldMap Map<String, String> param);

	/**
	 * This path is under statement/, but the reply is parsed as OrderResponse, the same bean as
	 * the order listings.
	 */
	@FormUrlEncoded
	@POST("statement/statement_list")
	Observable<OrderResponse> statementHistory(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/view_doc_profit_detail")
	Observable<ProfitDetailResponse> docProfitDetail(@FieldMap Map<String, String> param);

	/**
	 * tag and shippingStatusForPart share order/set_tag. tag parses the reply as
	 * OrderDetailResponse, while shippingStatusForPart reads it as the common Response.
	 */
	@FormUrlEncoded
	@POST("order/set_tag")
	Observable<OrderDetailResponse> tag(@FieldMap Map<String, String> param);

	/**
	 * cash and paymentUpdate declare the same order/update_payment post with the same map and
	 * return type, so they differ only in name.
	 */
	@FormUrlEncoded
	@POST("order/update_payment")
	Observable<Response> cash(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/update_payment")
	Observable<Response> paymentUpdate(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/refund_paymore")
	Observable<Response> refundPay(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/unlock_balance_payment")
	Observable<Response> unlockBalancePayment(@FieldMap Map<String, String> param);

	//批量付款
	@FormUrlEncoded
	@POST("order/batch_pay")
	Observable<CustomerCashResponse> batchPay(@FieldMap Map<String, String> param);

	//批量单据付款
	@FormUrlEncoded
	@POST("order/batch_pay_new")
	Observable<CashOrderResponse> cashOrder(@FieldMap Map<String, String> param);

	/**
	 * This is the only GET in the interface. Its entries go into the query string and therefore
	 * appear in the request URL.
	 */
	@GET("payment/search_by_id")
	Observable<FinancialFlowListResponse> flowSearch(@QueryMap Map<String, String> param);

	@FormUrlEncoded
	@POST("payment/view_all")
	Observable<FinancialFlowListResponse> flowList(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("payment/set_tag")
	Observable<Response> flowSetTag(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("payment/print_payment_list")
	Observable<PrintResponse> printFlowList(@FieldMap Map<String, String> param);

	/**
	 * flowSummary targets the _v2 summary route and parses FlowSummaryResponse, unlike the order
	 * summary call, which uses SummaryResponse.
	 */
	@FormUrlEncoded
	@POST("payment/view_all_summary_v2")
	Observable<FlowSummaryResponse> flowSummary(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("payment/view_one")
	Observable<FinancialFlowResponse> flowDetail(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/del_payment_record")
	Observable<Response> delPaymentRecord(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/unbind_reservedoc")
	Observable<Response> unReserve(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/print_journal")
	Observable<Response> printJournal(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/print_delivery_order")
	Observable<Response> printDeliveryOrder(@FieldMap Map<String, String> param);

	//标记
	@FormUrlEncoded
	@POST("order/set_tag")
	Observable<Response> shippingStatusForPart(@FieldMap Map<String, String> param);

	/**
	 * reserveDocComplete and reserveDocCancelComplete are separate paths, and both parse only the
	 * common Response.
	 */
	@FormUrlEncoded
	@POST("order/reserve_doc_complete")
	Observable<Response> reserveDocComplete(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/reserve_doc_cancel_complete")
	Observable<Response> reserveDocCancelComplete(@FieldMap Map<String, String> param);

	//修改交易凭证时间
	@FormUrlEncoded
	@POST("payment/update_ctime")
	Observable<Response> updatePaymentTime(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/finish_transfer_short_shipping")
	Observable<Response> finishTransferShortShipping(@FieldMap Map<String, String> param);

	//查看客户还没有到结算单的单据
	@FormUrlEncoded
	@POST("order/get_client_unstatement_doc")
	Observable<OrderResponse> getClientUnStatementDoc(@FieldMap Map<String, String> param);

	//获取结算单中的单据
	@FormUrlEncoded
	@POST("statement/get_statement_doc")
	Observable<StatementGetMoreResponse> getStatementDoc(@FieldMap Map<String, String> param);

	//修改单据成交日期
	@FormUrlEncoded
	@POST("order/update_ctime")
	Observable<Response> ctime(@FieldMap Map<String, String> param);

	// 获取结算单的详情
	@FormUrlEncoded
	@POST("statement/get")
	Observable<StatementGetResponse> getStatementDetail(@FieldMap Map<String, String> param);

	//更新结算单
	@FormUrlEncoded
	@POST("statement/update")
	Observable<Response> updateStatement(@FieldMap Map<String, String> param);

	// 创建结算单
	@FormUrlEncoded
	@POST("statement/add")
	Observable<StatementResponse> createStatement(@FieldMap Map<String, String> param);

	//删除账单
	@FormUrlEncoded
	@POST("statement/del")
	Observable<Response> delStatement(@FieldMap Map<String, String> param);

	//批量删除订单
	@FormUrlEncoded
	@POST("order/batch_del")
	Observable<Response> batchOrderDelete(@FieldMap Map<String, String> param);

	//批量修改成交日期
	@FormUrlEncoded
	@POST("order/batch_update_ctime")
	Observable<Response> batchUpdateCtime(@FieldMap Map<String, String> param);

	/**
	 * The reply type is generic. Retrofit passes the full TListResponse-of-UnPaidOrder type from
	 * this signature to the converter, so the element type is available when the list is parsed.
	 */
	@FormUrlEncoded
	@POST("order/get_unpaiddoc_by_client_id")
	Observable<TListResponse<UnPaidOrder>> unPaidOrder(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("order/update")
	Observable<Response> update(@FieldMap Map<String, String> param);

	/**
	 * getMcStatementOrderPdfUrl and printMcStatementOrder serve the same statement flow on
	 * different routes, statement/ and device_print/, with different reply beans.
	 */
	@FormUrlEncoded
	@POST("statement/get_pdf_url")
	Observable<McStatementOrderPdfResponse> getMcStatementOrderPdfUrl(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("declaration/get")
	Observable<DeclarationDetailResponse> declarationDetail(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("declaration/del")
	Observable<Response> delDeclaration(@FieldMap Map<String, String> param);

	// Adding a customs declaration
	@FormUrlEncoded
	@POST("declaration/add")
	Observable<Response> addDeclaration(@FieldMap Map<String, String> param);

	//查看供应商报税单
	@FormUrlEncoded
	@POST("declaration/get_by_order")
	Observable<DeclarationResponse> supplierDeclaration(@FieldMap Map<String, String> param);

	/**
	 * This path is under device_print/ rather than order/, yet the reply is parsed as
	 * PrintResponse, like the order print calls.
	 */
	@FormUrlEncoded
	@POST("device_print/print_order")
	Observable<PrintResponse> printMcStatementOrder(@FieldMap Map<String, String> param);

	//客户的账单模板列表
	@FormUrlEncoded
	@POST("setting/client_bill_template_list")
	Observable<ClientBillTemplateResponse> clientBillTemplateList(@FieldMap Map<String, String> param);

	/**
	 * As with every method here, a subscription gets one parsed body followed by completion. A
	 * failed request ends the stream with an error instead.
	 */
	@FormUrlEncoded
	@POST("order/inventory_need_confirm_count")
	Observable<InventoryNeedConfirmCountResponse> inventoryNeedConfirmCount(@FieldMap Map<String, String> param);
}
