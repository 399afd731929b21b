/*
 * Retrofit routes over the size list, each sending its map as a form once subscribed. Adding and
 * listing emit typed beans, while deleting emits only the plain Response.
 */
package net.zennelia.lib.core.api;

import io.reactivex.Observable;

import java.util.Map;

import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.SizeAddResponse;
import net.zennelia.lib.core.bean.SizeListResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Size list maintenance.
 * Each method maps to one server route; the map entries are sent as form fields.
 */
public interface OtherService {

	@FormUrlEncoded
	@POST("other/add_size")
	Observable<SizeAddResponse> addSize(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("other/delete_size")
	Observable<Response> deleteSize(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("other/get_size_list")
	Observable<SizeListResponse> getSizeList(@FieldMap Map<String, String> param);
}
