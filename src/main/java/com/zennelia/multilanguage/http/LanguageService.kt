/*
 * Retrofit interface for the translation server. It sends the map as a form-encoded POST and
 * returns an RxJava2 Observable that RetrofitManager's converter fills with a LanguageResponse.
 */
package com.zennelia.multilanguage.http

import com.zennelia.multilanguage.http.response.LanguageResponse
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LanguageService {
    @FormUrlEncoded
    @POST("translate/getLanguageFile")
    fun getLanguageFile(@FieldMap map: Map<String, String>): Observable<LanguageResponse>
}
