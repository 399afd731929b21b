/*
 * Two Retrofit routes that post the caller's map as a form and emit only the plain Response, so
 * neither returns a typed result bean.
 */
package net.zennelia.lib.core.api;

import io.reactivex.Observable;

import java.util.Map;

import net.zennelia.lib.core.bean.Response;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Batch payment jobs.
 * Each method maps to one server route; the map entries are sent as form fields.
 */
public interface PaymentService {

	@FormUrlEncoded
	@POST("payment/batch_flow_delete")
	Observable<Response> batchFlowDelete(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("payment/batch_pay")
	Observable<Response> batchPay(@FieldMap Map<String, String> param);
}
