/*
 * Checks the form map that ParamsBuilder builds for API calls. It covers the fixed fields every
 * request gets, the key field taken from the stored token, and how Gson values are turned into the
 * map's string values.
 */
package net.zennelia.admin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.selderix.mcxd.gmbase.DataCenterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The form every API call sends: the common fields and how added values are written. */
@RunWith(RobolectricTestRunner.class)
public class ParamsBuilderTest {

    @Test
    public void everyRequestCarriesTheCommonFieldsAndTheUserKeyOnlyWhenLoggedIn() {
        // An empty stored token counts as logged out, so no key field is added.
        DataCenterManager.INSTANCE.getUserDataObject().set("token", "");
        Map<String, String> anonymous = new ParamsBuilder().build();
        assertFalse(anonymous.containsKey("key"));
        assertEquals("1.0", anonymous.get("api_version"));
        assertEquals("41", anonymous.get("app_pid"));
        // api_time has 13 digits, the width of a current epoch time counted in milliseconds.
        assertTrue(anonymous.get("api_time").matches("\\d{13}"));

        DataCenterManager.INSTANCE.getUserDataObject().set("token", "tk-1");
        assertEquals("tk-1", new ParamsBuilder().build().get("key"));
        // removeToken drops the key field even while a token is stored.
        assertFalse(new ParamsBuilder().removeToken().build().containsKey("key"));
    }

    @Test
    public void jsonValuesAreSentAsPlainTextOrJsonText() {
        JsonObject body = JsonParser.parseString("{\"name\":\"abc\",\"num\":3,\"attrs\":{\"a\":1},\"ids\":[1,2]}").getAsJsonObject();
        Map<String, String> params = new ParamsBuilder()
                .append(body)
                .put("none", (com.google.gson.JsonElement) null)
                .put("empty", JsonNull.INSTANCE)
                .put("flag", new JsonPrimitive(true))
                .append((Map<String, String>) null)
                .build();
        assertEquals("abc", params.get("name"));
        assertEquals("3", params.get("num"));
        // Primitives are written as their bare text (abc without quotes, 3, true), while objects
        // and arrays are written as compact JSON text.
        assertEquals("{\"a\":1}", params.get("attrs"));
        assertEquals("[1,2]", params.get("ids"));
        assertEquals("true", params.get("flag"));
        assertEquals("null", params.get("empty"));
        assertFalse(params.containsKey("none"));
    }
}
