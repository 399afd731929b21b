/*
 * deserialize first tests for JSON null and the strings "" and "null", returning ZERO for them.
 * Everything else goes to Gson's getAsBigDecimal, and a NumberFormatException from it is wrapped
 * as JsonSyntaxException. serialize writes the value as a JSON number.
 */
package com.solriro.zennelia.common.gsonConverter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * Reads an empty string or "null" as BigDecimal.ZERO; anything else must parse as a number.
 */
public class BigDecimalDefaultAdapter implements JsonSerializer<BigDecimal>, JsonDeserializer<BigDecimal> {

    @Override
    public BigDecimal deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // If getAsString throws, e.g. for a JSON object, the empty catch below moves on to the
            // numeric parse.
            if (json.isJsonNull() || json.getAsString().equals("") || json.getAsString().equals("null")) {
                return BigDecimal.ZERO;
            }
        } catch (Exception ignore) {
        }
        try {
            return json.getAsBigDecimal();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(BigDecimal src, Type typeOfSrc, JsonSerializationContext context) {
        // A ZERO that was read from "" is written back as the number 0, not as "".
        return new JsonPrimitive(src);
    }
}
