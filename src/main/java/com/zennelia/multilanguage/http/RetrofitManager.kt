/*
 * Hands out a single LanguageService for the translation server, created on first use and then
 * kept in service. The first call must come after LanguageManager.init, because the base URL comes
 * from its config; otherwise the call throws IllegalStateException. Since the service is cached,
 * baseUrl is read only once, and a later init with another config leaves the service unchanged.
 */
package com.zennelia.multilanguage.http

import com.zennelia.multilanguage.http.gsonConverter.CustomConverterFactory
import com.zennelia.multilanguage.manager.LanguageManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * The translation server's Retrofit, built once from LanguageManager's config.
 */
object RetrofitManager {

    private var service: LanguageService? = null

    @JvmStatic
    fun language(): LanguageService {
        // The check is repeated inside the lock, so two threads racing on the first call still
        // build only one service.
        return service ?: synchronized(this) {
            service ?: Retrofit.Builder()
                    .baseUrl(LanguageManager.languageInitConfig?.baseUrl
                            ?: throw IllegalStateException("LanguageManager.init was not called"))
                    .client(OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .build())
                    .addConverterFactory(CustomConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(LanguageService::class.java)
                    .also { service = it }
        }
    }
}
