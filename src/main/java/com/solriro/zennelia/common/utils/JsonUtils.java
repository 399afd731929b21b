/*
 * All conversions share one lazily built Gson from GsonFactoryKotlin, except bean2Map, which uses
 * a separate number-preserving Gson. Map and bean conversions round-trip through a JSON string,
 * and JSONObject parsing goes through org.json instead of Gson.
 */
package com.solriro.zennelia.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.gsonConverter.GsonFactoryKotlin;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * JSON through one shared Gson (lenient, empty strings read as zero for numbers).
 */
public class JsonUtils {

    /**
     * The field is volatile so that a thread seeing it non-null also sees the fully built Gson
     * from the double-checked lock in getGson.
     */
    private static volatile Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            synchronized (JsonUtils.class) {
                if (gson == null) {
                    gson = GsonFactoryKotlin.Companion.createGson();
                }
            }
        }
        return gson;
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    public static String objectToJson(Object object) {
        return toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return getGson().fromJson(json, clazz);
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        return getGson().fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    /**
     * The bean's JSON fields as a map; whole numbers stay Integer/Long (not Double).
     */
    public static Map<String, Object> bean2Map(Object bean) {
        if (bean == null) {
            return new HashMap<>();
        }
        // The anonymous TypeToken subclass keeps the Map<String, Object> type arguments, which a
        // plain Class could not carry.
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        // This Gson is fetched from GsonFactoryKotlin on every call rather than cached like gson.
        Map<String, Object> map = GsonFactoryKotlin.Companion.createGsonMapTypeOriginal().fromJson(toJson(bean), type);
        return map == null ? new HashMap<>() : map;
    }

    public static <T> T mapToBean(Map<?, ?> map, Class<T> clazz) {
        // The map goes through JSON, so its keys must match the bean's JSON field names, and
        // values are converted by the shared Gson's rules.
        return getGson().fromJson(toJson(map), clazz);
    }

    /**
     * The text as a JSONObject; null when it is not a JSON object.
     */
    public static JSONObject string2JSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }
}
