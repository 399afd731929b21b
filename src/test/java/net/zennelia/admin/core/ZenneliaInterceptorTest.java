/*
 * Runs ZenneliaInterceptor inside a real OkHttpClient whose next interceptor records the outgoing
 * request and then either answers with a given JSON body or throws a given exception. The tests
 * read the recorded request's headers, the broadcasts the application received, the activity that
 * was started, or the IOException the call raised. The sent field is shared between call and the
 * assertions, so an assertion always reads the request of the most recent call.
 */
package net.zennelia.admin.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.R;
import net.zennelia.admin.module.exception.SystemMaintenanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The interceptor every API call goes through: app headers, the server's "err" codes (session
 * broadcasts, maintenance screen) and the failures it turns into user-facing messages. The server
 * is replaced by an interceptor that answers without a network.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenneliaInterceptorTest {

    /**
     * Holds the last request as it looked after ZenneliaInterceptor changed it; every call
     * overwrites it.
     */
    private Request sent;

    private Response call(String url, String json, IOException failure) throws IOException {
        // Application interceptors run in the order they are added. The recording one therefore
        // sees the request only after ZenneliaInterceptor has added its headers, and its answer or
        // exception passes back out through ZenneliaInterceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ZenneliaInterceptor())
                .addInterceptor(chain -> {
                    sent = chain.request();
                    // When a failure is given, json is never read, so callers pass null for it.
                    if (failure != null) throw failure;
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK").header("Content-Type", "application/json; charset=utf-8")
                            .body(ResponseBody.create(json, MediaType.get("application/json; charset=utf-8"))).build();
                })
                .build();
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create("a=1", MediaType.get("application/x-www-form-urlencoded"))).build();
        return client.newCall(request).execute();
    }

    private List<String> broadcastsFor(String url, int err) throws IOException {
        // Broadcasts from earlier calls are cleared, so the returned list holds only the ones this
        // call caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        // The response is closed at once because only its side effects are checked.
        call(url, "{\"err\":" + err + ",\"msg\":\"x\"}", null).close();
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void addsTheAppHeadersAndLeavesTheBodyReadableWithItsTrueLength() throws IOException {
        DataCenterManager.INSTANCE.getUserDataObject().set("mask_token", "mask-1");
        // The message holds four non-ASCII characters of three UTF-8 bytes each. The body is
        // therefore 8 bytes longer than its character count, and a length counted in characters
        // would cut it short.
        String json = "{\"err\":0,\"msg\":\"保存成功\"}";
        Response response = call("http://localhost/index.php/goods/list", json, null);
        // Every request gets the app pid header, and the Authorization header carries the stored
        // mask_token.
        assertEquals("41", sent.header("gm-app-pid"));
        assertEquals("mask-1", sent.header("Authorization"));
        // A caller reading the bytes checks them against the length the copy declares.
        assertArrayEquals(json.getBytes(StandardCharsets.UTF_8), response.body().bytes());

        DataCenterManager.INSTANCE.getUserDataObject().set("mask_token", "");
        call("http://localhost/index.php/goods/list", json, null).close();
        // An empty mask_token adds no Authorization header at all, rather than an empty one.
        assertNull(sent.header("Authorization"));
    }

    @Test
    public void sessionErrorCodesBroadcastTheirOwnAction() throws IOException {
        String url = "http://localhost/index.php/goods/list";
        // Each session error code maps to its own broadcast action, so 6011, 6091 and 6310 each
        // produce exactly one action.
        assertEquals(List.of(IZennelia.ACTION_INVALID_USER), broadcastsFor(url, 6011));
        assertEquals(List.of(IZennelia.ACTION_INVALID_ZENNELIA), broadcastsFor(url, 6091));
        assertEquals(List.of(IZennelia.ACTION_INVALID_1688), broadcastsFor(url, 6310));
        // The 1688 authorisation check itself reports its state without the broadcast.
        assertEquals(List.of(), broadcastsFor("http://localhost/index.php/user/check_1688_stc_auth_status", 6302));
        // err 0 sends no broadcast at all.
        assertEquals(List.of(), broadcastsFor(url, 0));
    }

    @Test
    public void maintenanceCodeOpensTheMaintenanceScreen() throws IOException {
        call("http://localhost/index.php/goods/list",
                "{\"err\":10000,\"info\":{\"title\":\"Upgrade\",\"content\":\"Back at 6\"}}", null).close();
        // err 10000 starts SystemMaintenanceActivity as the next activity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SystemMaintenanceActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void failuresBecomeTheLocalizedNetworkOrServiceMessage() throws IOException {
        IOException down = new IOException("connection refused");
        try {
            // The connection failure is rethrown as a new IOException whose message is the
            // localized network_error_tip and whose cause is the original exception.
            call("http://localhost/index.php/goods/list", null, down);
            fail("a failed connection must fail the call");
        } catch (IOException e) {
            assertEquals(ConstantKeyManager.INSTANCE.getKeyText(R.string.network_error_tip), e.getMessage());
            assertSame(down, e.getCause());
        }
        try {
            // A body that parses as JSON but is not an object with an err code fails with the
            // localized service_error message.
            call("http://localhost/index.php/goods/list", "[1,2]", null);
            fail("a JSON body without an err code must fail the call");
        } catch (IOException e) {
            assertEquals(ConstantKeyManager.INSTANCE.getKeyText(R.string.service_error), e.getMessage());
        }
    }
}
