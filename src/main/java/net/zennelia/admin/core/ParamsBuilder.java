/*
 * Collects request parameters in one map, seeded by the constructor with the stored user key (only
 * when non-empty), a millisecond timestamp, fixed version fields, the current language and an app
 * id. Every put overload writes into the same HashMap, so a later put replaces an earlier value
 * for that key, including any seeded one. Numeric overloads store decimal strings, list overloads
 * store the list itself, and JSON input is flattened to text by put(String, JsonElement).
 */
package net.zennelia.admin.core;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps the request version parameters.
 * Add all the exclusive parameters you want.
 *
 * @see Zennelia
 */
public class ParamsBuilder {

    /**
     * Handed out as-is by build() and buildObject(), so puts made after building still show in the
     * returned map.
     */
    private Map<String, Object> params;

    public ParamsBuilder() {
        params = new HashMap<>();
        String key = DataManager.getInstance().getUserKey();
        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }
        // Read once at construction, so a builder kept and reused later sends its original
        // timestamp.
        params.put("api_time", String.valueOf(System.currentTimeMillis()));
        params.put("api_version", "1.0");
        params.put("app_version", "2.82.1");
        params.put("lang", LanguageHelper.INSTANCE.getLanguage());
        params.put("app_pid", "41");
    }


    /**
     * Each member goes through put(String, JsonElement); a JSON null member is a JsonNull, not a
     * Java null, so it is stored as the text "null".
     */
    public ParamsBuilder append(JsonObject jsonObject) {
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public Map<String, String> build() {
        return (HashMap)params;
    }
    public Map<String, Object> buildObject() {
        return params;
    }

    public ParamsBuilder put(String key, int value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public ParamsBuilder putAll(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public ParamsBuilder putListMap(String key, List<Map<String, String>> params) {
        this.params.put(key, params);
        return this;
    }
    public ParamsBuilder remove(@NotNull String removeKey) {
        params.remove(removeKey);

        return this;
    }
    public ParamsBuilder removeToken() {
        params.remove("key");
        return this;
    }

    public ParamsBuilder put(String key, List<String> id_array) {
        params.put(key, id_array);
        return this;
    }

    /**
     * Unlike putAll, a null map is ignored here instead of being handed to HashMap.putAll.
     */
    public ParamsBuilder append(Map<String, String> params) {
        if (null != params) {
            this.params.putAll(params);
        }
        return this;
    }

    /**
     * String.valueOf keeps the double form, so 2 is stored as "2.0".
     */
    public ParamsBuilder put(String name, double value) {
        params.put(name, String.valueOf(value));

        return this;
    }

    public ParamsBuilder put(String name, long value) {
        params.put(name, String.valueOf(value));
        return this;
    }

    public ParamsBuilder put(String name, String value) {
        params.put(name, value);
        return this;
    }

    /**
     * A null element leaves the map untouched; the primitive "abc" is stored as abc without
     * quotes, while an object such as {"a":1} is stored as its JSON text.
     */
    public ParamsBuilder put(String key, JsonElement jsonElement) {
        if (jsonElement != null) {
            if (jsonElement.isJsonPrimitive()) {
                put(key, jsonElement.getAsString());
            } else {
                put(key, jsonElement.toString());
            }
        }
        return this;
    }
}
