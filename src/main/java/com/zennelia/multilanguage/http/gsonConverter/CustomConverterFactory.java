package com.zennelia.multilanguage.http.gsonConverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.math.BigDecimal;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gives Retrofit converters that turn request objects into bodies and response bodies into
 * objects, all through one shared Gson instance. The no-argument create registers custom adapters
 * for numbers, strings and BigDecimal. requestBodyConverter and responseBodyConverter then ask
 * that Gson for a TypeAdapter matching each declared type and wrap it in the custom converter
 * classes.
 */
public final class CustomConverterFactory extends Converter.Factory {
    public static CustomConverterFactory create() {
        // Each adapter is registered for both the boxed and the primitive type, so fields declared
        // as int and as Integer, for example, go through the same adapter class.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerDefaultAdapter())
                .registerTypeAdapter(int.class, new IntegerDefaultAdapter())
                .registerTypeAdapter(Double.class, new DoubleDefaultAdapter())
                .registerTypeAdapter(double.class, new DoubleDefaultAdapter())
                .registerTypeAdapter(Long.class, new LongDefaultAdapter())
                .registerTypeAdapter(long.class, new LongDefaultAdapter())
                .registerTypeAdapter(String.class, new StringDefaultAdapter())
                .registerTypeAdapter(BigDecimal.class, new BigDecimalDefaultAdapter())
                .enableComplexMapKeySerialization()
                .create();

        // Complex map key serialization writes maps whose keys are objects as arrays of key and
        // value pairs instead of using the key's toString.
        return create(gson);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomResponseBodyConverter<>(gson, adapter);
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static CustomConverterFactory create(Gson gson) {
        return new CustomConverterFactory(gson);
    }

    private final Gson gson;

    private CustomConverterFactory(Gson gson) {
        // Fails fast on null so the converter methods never work with a missing Gson.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }
}
