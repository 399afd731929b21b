/*
 * Deserialize first maps blank or null input to 0L inside a guarded check, then parses strictly,
 * turning number format failures into Gson syntax errors. Serialize writes a plain JSON number.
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

/**
 * Reads an empty string or "null" as 0L; anything else must parse as Long.
 */
public class LongDefaultAdapter implements JsonSerializer<Long>, JsonDeserializer<Long> {

    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // getAsString throws for elements without a single string form, such as an object. That
        // exception is swallowed so the strict parse below decides.
        try {
            if (json.isJsonNull() || json.getAsString().equals("") || json.getAsString().equals("null")) {
                return 0L;
            }
        } catch (Exception ignore) {
        }
        // For example, the string "3000000000" gives 3000000000L, but "1e3" fails Long parsing and
        // ends in JsonSyntaxException.
        try {
            return json.getAsLong();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
