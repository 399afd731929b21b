/*
 * A recursive walk turns the JSON tree into plain Java values. Objects become LinkedHashMaps,
 * arrays become ArrayLists, JSON null becomes null, booleans become Boolean and other primitives
 * become String. Numbers go through readNumber, the one hook MapDefaultAdapter overrides.
 */
package com.solriro.zennelia.common.gsonConverter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON object into Map&lt;String, Object&gt; keeping each number in its original form: a whole
 * number stays an Integer (a Long when it does not fit), only a number with a fraction becomes a
 * Double. Plain Gson would make every number a Double (1 becomes 1.0).
 */
public class MapTypeOriginalDefaultAdapter implements JsonDeserializer<Map<String, Object>> {

    @Override
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Any top-level value that is not an object, including an array or a bare number, yields
        // an empty map rather than an error.
        if (json == null || !json.isJsonObject()) {
            return new LinkedHashMap<>();
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) read(json);
        return map;
    }

    protected Object read(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : (JsonArray) element) {
                list.add(read(e));
            }
            return list;
        }
        if (element.isJsonObject()) {
            // Keys keep the order in which the JsonObject iterates them, and a JSON null value is
            // stored as a null entry rather than dropped.
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                map.put(entry.getKey(), read(entry.getValue()));
            }
            return map;
        }
        // Only primitives reach this point, because null, arrays and objects have already returned
        // above.
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return readNumber(primitive);
        }
        return primitive.getAsString();
    }

    protected Object readNumber(JsonPrimitive primitive) {
        BigDecimal value = primitive.getAsBigDecimal();
        String text = primitive.getAsString().toLowerCase();
        // Text with a point or an exponent always becomes a Double, even when it is whole: "1.0"
        // and "1e3" give 1.0 and 1000.0.
        if (!text.contains(".") && !text.contains("e")) {
            try {
                long l = value.longValueExact();
                // For example, 5 stays Integer 5, while 2147483648 exceeds int and returns as a
                // Long. A number beyond the long range falls through to Double.
                if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
                    return (int) l;
                }
                return l;
            } catch (ArithmeticException ignore) {
            }
        }
        return value.doubleValue();
    }
}
