/*
 * A single Retrofit route that posts the caller's map as a form and, once subscribed, emits one
 * DrawerResponse and completes.
 */
package net.zennelia.lib.core.api;

import io.reactivex.Observable;

import java.util.Map;

import net.zennelia.lib.core.bean.DrawerResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Filter definitions for the drawer.
 * Each method maps to one server route; the map entries are sent as form fields.
 */
public interface DataService {

	@FormUrlEncoded
	@POST("data/get_filter_list")
	Observable<DrawerResponse> getFilterList(@FieldMap Map<String, String> param);
}
