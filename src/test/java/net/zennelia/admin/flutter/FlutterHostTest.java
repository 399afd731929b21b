/*
 * Checks the Flutter host that the app starts. setUp logs in, starts the main screen and keeps the
 * Dart executor of FlutterBoost's engine. Each test then plays Dart's side through callFromDart
 * and reads the returned Reply's state and result. One test checks the system channel's answers to
 * userData, getLanguageValue and an unknown method. The other checks that a native route pushed on
 * FlutterBoost's router channel starts NWebActivity.
 */
package net.zennelia.admin.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostPlugin;

import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.web.NWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The Flutter host joined at start: Dart's calls reach the app's handlers, its routes open native screens. */
@RunWith(RobolectricTestRunner.class)
public class FlutterHostTest {

    /**
     * Both tests share this field; setUp sets it again before each one, after the login.
     */
    private DartExecutor dart;

    @Before
    public void setUp() {
        TestApp.main(TestApp.logIn());
        dart = FlutterBoost.instance().getEngine().getDartExecutor();
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void systemChannelAnswersDartWithTheLoggedInUsersData() {
        DartExecutor.Reply user = dart.callFromDart("com.solriro.flutter/system", "userData", null);
        assertTrue(user.toString(), user.isSuccess());
        String token = DataManager.getInstance().getUserKey();
        // The token is first checked to be non-empty, so the equality below cannot pass on two
        // empty values.
        assertTrue(!token.isEmpty());
        assertEquals(token, ((Map<?, ?>) user.getResult()).get("token"));

        Map<String, Object> args = new HashMap<>();
        args.put("type", "update");
        DartExecutor.Reply language = dart.callFromDart("com.solriro.flutter/system", "getLanguageValue", args);
        // With type "update", the reply map must carry status "1".
        assertEquals("1", ((Map<?, ?>) language.getResult()).get("status"));

        // A method name the handler does not know must come back in the NOT_IMPLEMENTED state, not
        // as a success or an error.
        assertEquals(DartExecutor.Reply.NOT_IMPLEMENTED,
                dart.callFromDart("com.solriro.flutter/system", "noSuchMethod", null).getState());
    }

    @Test
    public void nativeWebviewRoutePushedFromDartOpensNWebActivity() {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("host", "https://h5.app.example/help.html");
        arguments.put("title", "Help");
        Map<String, Object> route = new HashMap<>();
        route.put("pageName", "/native_webview");
        route.put("arguments", arguments);
        // The route map carries pageName and arguments; "/native_webview" with a host and a title
        // is the page expected to map to NWebActivity.
        DartExecutor.Reply reply = dart.callFromDart(FlutterBoostPlugin.NATIVE_ROUTER_CHANNEL, "pushNativeRoute", route);
        assertTrue(reply.toString(), reply.isSuccess());

        Intent web = TestScreens.nextStarted(NWebActivity.class);
        assertNotNull("PageRouter opens NWebActivity", web);
    }
}
