/*
 * Wraps one shared, lazily built Gson that registers default adapters for the boxed and primitive
 * number types, String and BigDecimal. It converts between beans, JSON text and Gson's tree types.
 * The bean-to-tree helpers serialize to text and parse it back, so they follow the same adapters
 * as plain serialization. The two map helpers also serialize with this Gson, but they read the
 * text back with a separately built Gson from the factory classes.
 */
package net.zennelia.admin.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.gsonConverter.GsonFactory;
import com.solriro.zennelia.common.gsonConverter.GsonFactoryKotlin;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.solriro.zennelia.common.gsonConverter.BigDecimalDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.DoubleDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.IntegerDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.LongDefaultAdapter;
import com.solriro.zennelia.common.gsonConverter.StringDefaultAdapter;

import org.json.JSONArray;

public class GsonUtils {

    /**
     * The JVM initializes INSTANCE only when getInstance first touches Holder, which gives lazy
     * creation without explicit locking.
     */
    public static class Holder {
        private static final GsonUtils INSTANCE = new GsonUtils();

        private Holder() {
        }
    }

    public static GsonUtils getInstance() {
        return Holder.INSTANCE;
    }

    private Gson gson;

    private GsonUtils() {
        // Complex map key serialization writes maps whose keys are objects as arrays of key-value
        // pairs. Disabled HTML escaping keeps characters such as < and & literal in the output.
        gson = new GsonBuilder().registerTypeAdapter(Integer.class, new IntegerDefaultAdapter())
                .registerTypeAdapter(int.class, new IntegerDefaultAdapter())
                .registerTypeAdapter(Double.class, new DoubleDefaultAdapter())
                .registerTypeAdapter(double.class, new DoubleDefaultAdapter())
                .registerTypeAdapter(Long.class, new LongDefaultAdapter())
                .registerTypeAdapter(long.class, new LongDefaultAdapter())
                .registerTypeAdapter(String.class, new StringDefaultAdapter())
                .registerTypeAdapter(BigDecimal.class, new BigDecimalDefaultAdapter())
                .enableComplexMapKeySerialization()
                .disableHtmlEscaping()
                .create();
    }

    public String beanToJson(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * Pass the explicit type for generic values such as lists, because erasure hides their element
     * type from toJson(Object).
     */
    public String beanToJson(Object src, Type type) {
        return gson.toJson(src, type);
    }

    /**
     * 将字符串转化为 T (src)
     * @param src
     * @param classOfT
     * @param <T>
     * @return
     */
    public <T> T jsonToBean(String src, Class<T> classOfT) {
        return gson.fromJson(src, classOfT);
    }

    public <T> T jsonToBean(String src, Type type) {
        return gson.fromJson(src, type);
    }

    /**
     * bean -> JsonObject
     *
     * @param t
     * @param <T>
     * @return
     */
    public <T> JsonObject beanToJsonObject(T t) {

        String json = beanToJson(t);

        JsonParser parser = new JsonParser();

        JsonElement je = parser.parse(json);

        // Returns null when the top-level JSON is not an object, for example a serialized list or
        // a plain string.
        if (je.isJsonObject()) {

            return je.getAsJsonObject();

        } else {

            return null;

        }

    }

    /**
     * bean -> JsonArray
     *
     * @param t
     * @param <T>
     * @return
     */
    public <T> JsonArray beanToJsonArray(T t) {

        String json = beanToJson(t);

        JsonParser parser = new JsonParser();

        JsonElement je = parser.parse(json);

        // Null unless the bean serializes to a JSON array, such as a List or an array.
        if (je.isJsonArray()) {
            return je.getAsJsonArray();

        } else {

            return null;

        }

    }

    public <T> JsonArray beanToJsonArray(T t, Type type) {

        String json = beanToJson(t, type);

        JsonParser parser = new JsonParser();

        JsonElement je = parser.parse(json);

        if (je.isJsonArray()) {
            return je.getAsJsonArray();

        } else {

            return null;

        }

    }

    /**
     * bean -> JsonElement
     *
     * @param json
     */
    public JsonElement beanToJsonElement(Object json) {

        // Builds the tree directly, without the text round trip the other bean helpers use.
        return gson.toJsonTree(json);

    }

    /**
     * json转指定List<T>
     *
     * @param json
     * @param <T>
     * @return 返回指定的T的List集合
     */
    public <T> List<T> json2ObList(String json, Class<T> clazz) {
        List<T> ts = new ArrayList<>();
        try {
            // Each element is read as text through org.json and deserialized on its own; "[]"
            // gives an empty list.
            JSONArray jArray = new JSONArray(json);
            for (int i = 0; i < jArray.length(); i++) {
                String elementJson = jArray.getString(i);
                ts.add(gson.fromJson(elementJson, clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether malformed input or an element Gson cannot convert, drops the
            // partial list and yields null.
            return null;
        }
        return ts;
    }

    /**
     * 将对象转换成HashMap集合对象
     *
     * @param obj
     * @return
     */
    public HashMap<String, Object> object2HashMapKotlin(Object obj) {
        String json = GsonUtils.getInstance().beanToJson(obj);
        // The text is read back with a separate Gson, so number and map handling follow that
        // factory, not the adapters above.
        Gson gs = GsonFactoryKotlin.Companion.createGsonMapTypeOriginal();
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        return gs.fromJson(json, type);
    }

    public Map<String, Object> object2MapJava(Object obj) {
        String json = GsonUtils.getInstance().beanToJson(obj);
        Gson gs = GsonFactory.createGsonMapTypeOriginal();
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        return gs.fromJson(json, type);
    }
}
