/*
 * Declares a Retrofit call that posts form fields to contract/auth_check and emits the parsed
 * ContractCheckResponse as an RxJava Observable.
 */
package net.zennelia.lib.core.api

import io.reactivex.Observable

import net.zennelia.lib.core.bean.ContractCheckResponse

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ContractService {

    @FormUrlEncoded
    @POST("contract/auth_check")
    fun authCheck(
        @FieldMap params: Map<String, String>
    ): Observable<ContractCheckResponse>

}
