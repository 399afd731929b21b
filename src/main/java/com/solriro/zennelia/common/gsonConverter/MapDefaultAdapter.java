/*
 * Reuses the parent's tree walk and changes only readNumber. There is no narrowing to int, so 7
 * reads as 7L.
 */
package com.solriro.zennelia.common.gsonConverter;

import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

/**
 * Like MapTypeOriginalDefaultAdapter, but every whole number is read as a Long and every other
 * number as a Double, so callers can rely on one type per kind of number.
 */
public class MapDefaultAdapter extends MapTypeOriginalDefaultAdapter {

    @Override
    protected Object readNumber(JsonPrimitive primitive) {
        BigDecimal value = primitive.getAsBigDecimal();
        // A long is tried only when the text has no point or exponent. 99999999999999999999
        // overflows it, so it falls through to the double 1.0E20.
        if (!primitive.getAsString().contains(".") && !primitive.getAsString().toLowerCase().contains("e")) {
            try {
                return value.longValueExact();
            } catch (ArithmeticException ignore) {
            }
        }
        return value.doubleValue();
    }
}
