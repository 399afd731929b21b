package net.zennelia.admin.util;

import com.google.gson.Gson;
import com.solriro.zennelia.common.gsonConverter.GsonFactoryKotlin;

/**
 * One shared Gson for the app's stored settings and small conversions; lenient, and empty strings
 * read as zero for numbers.
 */
public class SimpleGson {

    private static volatile Gson gson;

    public static Gson getInstance() {
        if (gson == null) {
            synchronized (SimpleGson.class) {
                if (gson == null) {
                    gson = GsonFactoryKotlin.Companion.createGson();
                }
            }
        }
        return gson;
    }

    public static String obj2Json(Object object) {
        return getInstance().toJson(object);
    }

    public static <T> T gsonToBean(String json, Class<T> clazz) {
        return getInstance().fromJson(json, clazz);
    }
}
