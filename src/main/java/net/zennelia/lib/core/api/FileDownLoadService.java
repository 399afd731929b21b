/*
 * Both methods return OkHttp's raw ResponseBody instead of a parsed bean. downLoadClientBill posts
 * a form to a fixed route, while downloadFileWithDynamicUrlAsync makes a GET request to whatever
 * URL it is given.
 */
package net.zennelia.lib.core.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * File downloads. The body is streamed, so callers must read and close it themselves.
 */
public interface FileDownLoadService {

	/**
	 * The whole retrofit Response is returned, so callers can read headers (the order number)
	 * before saving the PDF body.
	 */
	@Streaming
	@FormUrlEncoded
	@POST("file_down_load/down_load_client_bill")
	Observable<Response<ResponseBody>> downLoadClientBill(@FieldMap Map<String, String> param);

	/**
	 * url is resolved against the base URL, so an absolute URL replaces it.
	 */
	@Streaming
	@GET
	Observable<ResponseBody> downloadFileWithDynamicUrlAsync(@Url String url);
}
