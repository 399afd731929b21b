/*
 * Lazily builds one RetrofitService for callers to share. On first use, getService calls
 * getRetrofit, which combines the cached OkHttpClient (retries on, 180-second timeouts,
 * NetInterceptor) with the custom Gson converter and the RxJava2 call adapter. It picks the base
 * URL from VideoManager.videoParam at that moment. resetRetrofitService clears the cached service,
 * so the next getService call builds a new Retrofit and reads the base URL again; the OkHttpClient
 * is kept and reused.
 */
package com.solriro.alivideo.video.net;

import com.solriro.alivideo.manager.VideoManager;
import com.solriro.alivideo.video.domain.services.RetrofitService;
import com.solriro.alivideo.video.net.gsonConverter.CustomConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {

    public static final String DEF_BASE_URL = "https://a.service.example/databox/dev/p/api/";

    /**
     * 180000 ms is 180 seconds, applied separately to the connect, read and write timeouts.
     */
    private static long timeOutLimit = 180000;
    private static RetrofitService service;

    public static final String HEADER_KEY = "url_name";
    public static final String VERSION_URL_KEY = "version";
    public static final String ContentType = "Content-Type: application/json";
    public static final String ContentType_form = "Content-Type: application/x-www-form-urlencoded";
    public static final String Accept = "Accept: application/json";

    private OkHttpClient client;
    private Retrofit retrofit;

    public static RetrofitManager getInstance() {
        return RetrofitInner.instance;
    }

    /**
     * Holder class: instance is created when RetrofitInner is first initialised, which happens on
     * the first getInstance call, and the JVM's class initialisation makes sure it is created
     * once.
     */
    public static class RetrofitInner {
        static RetrofitManager instance = new RetrofitManager();

        private RetrofitInner() {
        }
    }

    private RetrofitManager() {
    }

    private String getAddress() {

        // The foreign flag takes precedence: when it is set, the environment is never consulted.
        if (VideoManager.videoParam.isForeign()) {
            return "https://intl.service.example/api/";
        }

        String address = null;
        switch (VideoManager.videoParam.getEnvironment()) {
            case DEV:
                address = "https://d.service.example/dev/databox/p/api/";
                break;
            case TEST:
                address = "https://a.service.example/test/databox/p/api/";
                break;
            // Any environment other than DEV or TEST resolves to the production address.
            default:
                address = "https://a.service.example/prod/databox/p/api/";
                break;
        }
        return address;
    }

    private OkHttpClient getHttpClient() {
        if (null == client) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(timeOutLimit, TimeUnit.MILLISECONDS)
                    .readTimeout(timeOutLimit, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeOutLimit, TimeUnit.MILLISECONDS)
                    .addInterceptor(new NetInterceptor());

            client = builder.build();
        }
        return client;
    }

    private Retrofit getRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(getHttpClient())
                .addConverterFactory(CustomConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.baseUrl(getAddress());
        retrofit = builder.build();
        return retrofit;
    }

    public RetrofitService getService() {
        // service is static, so every caller shares the same instance until resetRetrofitService
        // sets it back to null.
        if (null == service) {
            service = RetrofitManager.getInstance().getRetrofit().create(RetrofitService.class);
        }
        return service;
    }

    public void resetRetrofitService() {
        service = null;
    }
}
