/*
 * Builds a Retrofit converter factory that turns request and response bodies to and from JSON
 * through one shared Gson instance. Either create method fixes the Gson once. Retrofit then calls
 * requestBodyConverter or responseBodyConverter for each endpoint type, and each one looks up the
 * Gson adapter for that type and passes the Gson and the adapter to the matching body converter.
 */
package net.zennelia.admin.core.gsonConverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.gsonConverter.MapTypeOriginalDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.BigDecimalDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.DoubleDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.IntegerDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.LongDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.StringDefaultAdapter;
import com.zennelia.multilanguage.http.gsonConverter.CustomRequestBodyConverter;
import com.zennelia.multilanguage.http.gsonConverter.CustomResponseBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class CustomConverterFactory extends Converter.Factory {

    /**
     * Shared by every converter this factory returns, so the adapters registered in create() apply
     * to all endpoints.
     */
    private final Gson gson;

    private CustomConverterFactory(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    /**
     * Primitive and boxed classes are registered separately because Gson matches adapters by exact
     * type, so an int field would not use the Integer.class registration. The anonymous TypeToken
     * captures the full generic type, so that adapter covers Map<String, Object> only and not
     * other Map parameterizations. enableComplexMapKeySerialization writes maps with object keys
     * as arrays of key/value pairs.
     */
    public static CustomConverterFactory create() {
        return create(
                new GsonBuilder()
                        .registerTypeAdapter(Integer.class, new IntegerDefaultAdapter())
                        .registerTypeAdapter(int.class, new IntegerDefaultAdapter())
                        .registerTypeAdapter(Double.class, new DoubleDefaultAdapter())
                        .registerTypeAdapter(double.class, new DoubleDefaultAdapter())
                        .registerTypeAdapter(Long.class, new LongDefaultAdapter())
                        .registerTypeAdapter(long.class, new LongDefaultAdapter())
                        .registerTypeAdapter(String.class, new StringDefaultAdapter())
                        .registerTypeAdapter(BigDecimal.class,new BigDecimalDefaultAdapter())
                        .registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                        }.getType(), new MapTypeOriginalDefaultAdapter())
                        .enableComplexMapKeySerialization()
                        .create());
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
            Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Never returns null, and Retrofit uses the first factory that offers a converter, so
        // every body type comes here unless an earlier factory claims it.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomRequestBodyConverter(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        // Same per-type lookup as the request side; the adapter reads the raw body into the
        // declared return type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new CustomResponseBodyConverter(gson, adapter);
    }

    /**
     * Create an instance using {@code gson} as the {@link Gson} used for conversion. A {@code null}
     * {@code gson} is rejected with a {@link NullPointerException}.
     */
    public static CustomConverterFactory create(Gson gson) {
        return new CustomConverterFactory(gson);
    }

}
