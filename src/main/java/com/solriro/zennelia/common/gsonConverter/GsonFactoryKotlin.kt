/*
 * Builds lenient Gson instances that share one set of default adapters for int, double, long,
 * string and boolean types. The three factories differ only in how a Map<String, Any> target is
 * read: with no map adapter, with MapDefaultAdapter, or with MapTypeOriginalDefaultAdapter. Each
 * call constructs a new Gson, so callers that want reuse must hold the result themselves.
 */
package com.solriro.zennelia.common.gsonConverter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

/**
 * des:Gson
 */
class GsonFactoryKotlin {
    /**
     * The factories live in the companion without JvmStatic, so Java callers reach them through
     * GsonFactoryKotlin.Companion.
     */
    companion object {

        /**
         * Base configuration; setLenient lets the reader accept loosely formed JSON instead of
         * failing on it.
         */
        fun createGson(): Gson = GsonBuilder().setLenient()
                .registerTypeAdapter(Integer.TYPE, IntegerDefaultAdapter())
                .registerTypeAdapter(Int::class.java, IntegerDefaultAdapter())
                .registerTypeAdapter(java.lang.Double.TYPE, DoubleDefaultAdapter())
                .registerTypeAdapter(Double::class.java, DoubleDefaultAdapter())
                .registerTypeAdapter(java.lang.Long.TYPE, LongDefaultAdapter())
                .registerTypeAdapter(Long::class.java, LongDefaultAdapter())
                .registerTypeAdapter(String::class.java, StringDefaultAdapter())
                .registerTypeAdapter(java.lang.Boolean.TYPE, BooleanDefaultAdapter())
                .registerTypeAdapter(Boolean::class.java, BooleanDefaultAdapter())
                .create()


        /**
         * Same adapters as createGson plus MapDefaultAdapter, registered for the exact
         * parameterized type captured by the anonymous TypeToken.
         */
        fun createGsonFixMap(): Gson = GsonBuilder().setLenient()
                .registerTypeAdapter(Integer.TYPE, IntegerDefaultAdapter())
                .registerTypeAdapter(Int::class.java, IntegerDefaultAdapter())
                .registerTypeAdapter(java.lang.Double.TYPE, DoubleDefaultAdapter())
                .registerTypeAdapter(Double::class.java, DoubleDefaultAdapter())
                .registerTypeAdapter(java.lang.Long.TYPE, LongDefaultAdapter())
                .registerTypeAdapter(Long::class.java, LongDefaultAdapter())
                .registerTypeAdapter(String::class.java, StringDefaultAdapter())
                .registerTypeAdapter(java.lang.Boolean.TYPE, BooleanDefaultAdapter())
                .registerTypeAdapter(Boolean::class.java, BooleanDefaultAdapter())
                .registerTypeAdapter(object : TypeToken<Map<String, Any>>() {}.type, MapDefaultAdapter())
                .create()

        /**
         * Differs from createGsonFixMap only in the map adapter; JavaExtend.toMapAny uses this
         * factory when parsing into Map<String, Any>.
         */
        fun createGsonMapTypeOriginal(): Gson = GsonBuilder().setLenient()
                .registerTypeAdapter(Integer.TYPE, IntegerDefaultAdapter())
                .registerTypeAdapter(Int::class.java, IntegerDefaultAdapter())
                .registerTypeAdapter(java.lang.Double.TYPE, DoubleDefaultAdapter())
                .registerTypeAdapter(Double::class.java, DoubleDefaultAdapter())
                .registerTypeAdapter(java.lang.Long.TYPE, LongDefaultAdapter())
                .registerTypeAdapter(Long::class.java, LongDefaultAdapter())
                .registerTypeAdapter(String::class.java, StringDefaultAdapter())
                .registerTypeAdapter(java.lang.Boolean.TYPE, BooleanDefaultAdapter())
                .registerTypeAdapter(Boolean::class.java, BooleanDefaultAdapter())
                .registerTypeAdapter(object : TypeToken<Map<String, Any>>() {}.type, MapTypeOriginalDefaultAdapter())
                .create()

    }
}
