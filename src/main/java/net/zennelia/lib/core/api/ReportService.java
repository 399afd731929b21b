/*
 * Declares two Retrofit form posts to the report/ staff turnover paths, and both parse
 * TurnoverResponse. The caller's map supplies every field.
 */
package net.zennelia.lib.core.api;

import io.reactivex.Observable;

import java.util.Map;

import net.zennelia.lib.core.bean.TurnoverResponse;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReportService {

	@FormUrlEncoded
	@POST("report/get_staff_turnover_now")
	Observable<TurnoverResponse> turnoverNow(@FieldMap Map<String, String> param);

	@FormUrlEncoded
	@POST("report/get_staff_turnover")
	Observable<TurnoverResponse> turnover(@FieldMap Map<String, String> param);
}
