/*
 * Deserialize first maps blank or null input to 0 inside a guarded check, then parses strictly,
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
 * Reads an empty string or "null" as 0; anything else must parse as Integer.
 */
public class IntegerDefaultAdapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // getAsString throws for elements without a single string form, such as an object. That
        // exception is swallowed so the strict parse below decides.
        try {
            if (json.isJsonNull() || json.getAsString().equals("") || json.getAsString().equals("null")) {
                return 0;
            }
        } catch (Exception ignore) {
        }
        // For example, the string "42" gives 42, but "4.2" and "3000000000" fail Integer parsing
        // and end in JsonSyntaxException.
        try {
            return json.getAsInt();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
