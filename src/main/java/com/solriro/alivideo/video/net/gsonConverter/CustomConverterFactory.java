/*
 * Retrofit converter factory that uses Gson in both directions. The no-argument create builds a
 * Gson whose int, long and double adapters, boxed and primitive, come from the DefaultAdapter
 * classes, and then delegates to create(Gson). For each endpoint type, responseBodyConverter looks
 * up the Gson adapter and wraps it in CustomResponseBodyConverter, which reports parse failures.
 * requestBodyConverter wraps the adapter in CustomRequestBodyConverter instead.
 */
package com.solriro.alivideo.video.net.gsonConverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.gsonConverter.DoubleDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.IntegerDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.LongDefaultAdapter;
import com.zennelia.multilanguage.http.gsonConverter.CustomRequestBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class CustomConverterFactory extends Converter.Factory {
    public static CustomConverterFactory create() {
        // The boxed and primitive forms are registered separately because Gson looks adapters up
        // by exact type, so an adapter registered only for Integer would not apply to int fields.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerDefaultAdapter())
                .registerTypeAdapter(int.class, new IntegerDefaultAdapter())
                .registerTypeAdapter(Double.class, new DoubleDefaultAdapter())
                .registerTypeAdapter(double.class, new DoubleDefaultAdapter())
                .registerTypeAdapter(Long.class, new LongDefaultAdapter())
                .registerTypeAdapter(long.class, new LongDefaultAdapter())
                .create();
        return create(gson);
    }

    /**
     * Create an instance using {@code gson} for conversion.
     * @throws NullPointerException if {@code gson == null}.
     */
    public static CustomConverterFactory create(Gson gson) {
        return new CustomConverterFactory(gson);
    }

    private final Gson gson;

    private CustomConverterFactory(Gson gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This method never returns null, so Retrofit uses this factory for every response type,
        // and converter factories added after it are not consulted.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomRequestBodyConverter<>(gson, adapter);
    }
}
