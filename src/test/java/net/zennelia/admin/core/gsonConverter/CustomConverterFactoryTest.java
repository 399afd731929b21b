/*
 * Each test turns one JSON text into a typed result through the convert helper, which builds a
 * fresh response-body converter from CustomConverterFactory.create() and feeds it an OkHttp
 * ResponseBody. The assertions then read the bean's getters or the map's boxed values, so the
 * exact Java type the converter produced is checked as well as the value.
 */
package net.zennelia.admin.core.gsonConverter;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;

import net.zennelia.lib.core.bean.FinancialFlow;
import net.zennelia.lib.core.bean.GoodsAnalysisStaffResponse;

import org.junit.Test;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** How API answers become beans: the server's empty or "null" numbers, quoted numbers, maps' numbers kept as sent, and a bean's defaults for keys left out. */
public class CustomConverterFactoryTest {

    @SuppressWarnings("unchecked")
    private static <T> T convert(Type type, String json) throws IOException {
        // The cast is unchecked: a caller whose T does not match the type asked for gets a
        // ClassCastException at its own assignment, not here.
        return (T) CustomConverterFactory.create().responseBodyConverter(type, new Annotation[0], null)
                .convert(ResponseBody.create(json, MediaType.get("application/json")));
    }

    @Test
    public void emptyOrNullNumbersReadAsZeroAndQuotedNumbersAsNumbers() throws IOException {
        FinancialFlow flow = convert(FinancialFlow.class,
                "{\"price\":\"\",\"ctime\":\"\",\"type\":\"null\",\"remark\":7,\"id\":\"12\"}");
        // BigDecimal.equals also compares scale, so the empty price must come out as exactly ZERO
        // with scale 0, not 0.00.
        assertEquals(BigDecimal.ZERO, flow.getPrice());
        assertEquals(0L, flow.getCtime());
        assertEquals(0, flow.getType());
        // The JSON number 7 lands in a String field as "7".
        assertEquals("7", flow.getRemark());
        // The quoted "12" is parsed into the long id.
        assertEquals(12L, flow.getId());
    }

    @Test
    public void mapsKeepWholeNumbersWhole() throws IOException {
        Map<String, Object> map = convert(new TypeToken<Map<String, Object>>() {}.getType(),
                "{\"shop_id\":3,\"big\":12345678901,\"rate\":0.5,\"ids\":[1,2]}");
        // assertEquals boxes 3 as an Integer, and Integer.equals is false against a Double 3.0, so
        // this passes only if the map holds an Integer.
        assertEquals(3, map.get("shop_id"));
        // 12345678901 is above Integer.MAX_VALUE (2147483647), so the whole number must be held as
        // a Long.
        assertEquals(12345678901L, map.get("big"));
        assertEquals(0.5, map.get("rate"));
        // The whole numbers inside a nested array must be Integers too.
        assertEquals(Arrays.asList(1, 2), map.get("ids"));
    }

    @Test
    public void aStaffAnalysisWithoutRowsKeepsItsEmptyList() throws IOException {
        GoodsAnalysisStaffResponse staff = convert(GoodsAnalysisStaffResponse.class, "{\"total\":{\"sale_price_total\":\"0\"},\"list_num\":0}");
        // The JSON has no "list" key, so the list the bean starts with must survive conversion.
        assertEquals(Collections.emptyList(), staff.getList());
    }
}
