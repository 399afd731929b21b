/*
 * Builds a Retrofit client from ProductManager.config on every call and posts form-encoded
 * requests for goods detail templates. Each call returns an RxJava Observable that does nothing
 * until the caller subscribes. The form fields of every request are the config's default
 * parameters, then category_id and goods_id, then the call's own fields. ProductManager.init must
 * run first, or service throws before any request is made.
 */
package com.zennelia.application

import com.zennelia.ProductManager
import com.zennelia.domain.response.BaseResponse
import com.zennelia.domain.response.TemplateSelectResponse
import com.zennelia.multilanguage.http.gsonConverter.CustomConverterFactory
import io.reactivex.Observable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.util.concurrent.TimeUnit

/**
 * The goods detail template calls of the product module, sent to ProductManager's configured
 * server with its default parameters and interceptor.
 */
object TemplateSelectSession {

    /**
     * Paths are relative to config.baseUrl, and each entry of the field map becomes one form
     * field.
     */
    interface TemplateService {
        @FormUrlEncoded
        @POST("goods/get_goods_detail_template")
        fun getGoodsDetailTemplate(@FieldMap param: Map<String, String>): Observable<TemplateSelectResponse>

        @FormUrlEncoded
        @POST("goods/save_goods_template")
        fun saveGoodsTemplate(@FieldMap param: Map<String, String>): Observable<BaseResponse<Any>>
    }

    private fun service(): TemplateService {
        // Fails at once with IllegalStateException when init has not run, before any client is
        // built.
        val config = ProductManager.config ?: throw IllegalStateException("ProductManager.init was not called")
        // A new client and Retrofit instance are built on every call, so each request uses the
        // config as it stands at that moment. Connect and read timeouts are both 15 seconds.
        val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
        // The config's interceptor, when set, is added to the client and sees every request it
        // sends; without one no interceptor is added.
        config.interceptor?.let { client.addInterceptor(it) }
        return Retrofit.Builder()
                .baseUrl(config.baseUrl)
                .client(client.build())
                .addConverterFactory(CustomConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(TemplateService::class.java)
    }

    /**
     * Later puts win, so the call's own pairs override any default parameter, category_id or
     * goods_id with the same key. For example, defParams holding page_no=9 with a call passing
     * page_no 1 sends page_no=1.
     */
    private fun params(vararg pairs: Pair<String, String>): Map<String, String> {
        val map = HashMap<String, String>()
        ProductManager.config?.defParams?.let { map.putAll(it) }
        // The ids are added only when the config holds them; a null id leaves its key absent
        // unless defParams supplies it.
        ProductManager.config?.categoryId?.let { map["category_id"] = it }
        ProductManager.config?.goodsId?.let { map["goods_id"] = it }
        pairs.forEach { map[it.first] = it.second }
        return map
    }

    @JvmStatic
    fun getGoodsDetailTemplate(imageVersion: String, pageNo: String, pageSize: String): Observable<TemplateSelectResponse> =
            service().getGoodsDetailTemplate(params("image_version" to imageVersion, "page_no" to pageNo, "page_size" to pageSize))

    @JvmStatic
    fun saveGoodsTemplate(templateId: String, imageVersion: String): Observable<BaseResponse<Any>> =
            service().saveGoodsTemplate(params("template_id" to templateId, "image_version" to imageVersion))
}
