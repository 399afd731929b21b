/*
 * Retrofit routes for attachments and uploads. Every route except upload posts a form. upload
 * sends a multipart body, with each MultipartBody.Part in the list becoming one part with its own
 * headers, so callers must build the parts, names and media types themselves.
 */
package net.zennelia.lib.core.api;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import net.zennelia.lib.core.bean.AttachmentResponse;
import net.zennelia.lib.core.bean.McStatementOrderPdfResponse;
import net.zennelia.lib.core.bean.Response;

import okhttp3.MultipartBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Attachments of customers, orders and bills, and file upload.
 * Each method maps to one server route; the map entries are sent as form fields.
 */
public interface AttachmentService {

	/**
	 * Takes Object values, which Retrofit turns into form strings through its string converter (by
	 * default toString); a null value still throws.
	 */
	@FormUrlEncoded
	@POST("attachment/add_attachment")
	Observable<Response> addAttachment(@FieldMap Map<String, Object> param);

	@FormUrlEncoded
	@POST("attachment/del_attachment")
	Observable<Response> delAttachment(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("attachment/get_attachment")
	Observable<AttachmentResponse> getAttachment(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("attachment/get_order_pdf_url")
	Observable<McStatementOrderPdfResponse> getOrderPdfUrl(@FieldMap Map<String, String> param);

	@Multipart
	@POST("attachment/upload")
	Observable<Response> upload(@Part List<MultipartBody.Part> param);
}
