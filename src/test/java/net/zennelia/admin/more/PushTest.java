/*
 * Drives push handling after a real login. agreeAndLogIn sends the privacy agreement through the
 * Flutter engine, logs in, and creates PushMessageService with Robolectric; each test then calls
 * its notification callbacks with a NotificationMessage whose extras hold a JSON string. The type
 * field picks the handling. Type 4 opens an order page only when a doc_number is present, type 5
 * is counted in DataManager on arrival and opens its url, and a push with no type goes back to
 * MainActivity, or restarts at StartActivity once MainActivity is closed. The last test feeds
 * tokens to MyFirebaseMessagingService and reads push_tokens in the stub store.
 */
package net.zennelia.admin.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

import com.google.gson.JsonObject;
import com.idlefish.flutterboost.FlutterBoost;

import java.util.HashMap;
import java.util.List;

import net.zennelia.admin.AppInitHelper;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.jpush.PushMessageService;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.start.StartActivity;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.service.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stub.apiserver.ApiServer;
import stub.apiserver.Store;

/** Push (JPush notifications handed to PushMessageService, the FCM token), after a real login. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** A new user agrees to the privacy policy on its Flutter page (which starts push), then logs in. */
    private static PushMessageService agreeAndLogIn() {
        FlutterBoost.instance().getEngine().getDartExecutor()
                .callFromDart("com.solriro.flutter/system", "clickAgree", new HashMap<String, Object>());
        TestApp.main(TestApp.logIn());
        // create() runs onCreate, so the service can then be passed to its own callbacks as the
        // context.
        return Robolectric.buildService(PushMessageService.class).create().get();
    }

    /**
     * Only the extras string is set, and the handling reads everything it needs from that JSON.
     */
    private static NotificationMessage push(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        return message;
    }

    @Test
    public void tappedReplenishmentPushOpensTheOrderButNotWithoutItsNumber() {
        PushMessageService service = agreeAndLogIn();
        // Drains an NWebActivity start already queued after login, so the next one read comes from
        // the tap.
        TestScreens.nextStarted(NWebActivity.class);

        service.onNotifyMessageOpened(service, push("{\"type\":\"4\",\"doc_id\":\"5001\",\"doc_number\":\"BH0001\"}"));
        // await polls until an NWebActivity start is recorded, because the tap's handling does not
        // start it inline.
        Intent order = TestApp.await(() -> TestScreens.nextStarted(NWebActivity.class), "the order screen");
        assertEquals("order_detail", order.getAction());
        // doc_id "5001" in the JSON becomes the long extra orderId; the default of -1 would mean
        // the extra is missing.
        assertEquals(5001L, order.getLongExtra("orderId", -1));

        // Same type and doc_id form, but with no doc_number.
        service.onNotifyMessageOpened(service, push("{\"type\":\"4\",\"doc_id\":\"5002\"}"));
        // A supplier that is TRUE at once gives the second tap's posted work a turn, so the null
        // below means nothing started, not that the start was still pending.
        TestApp.await(() -> Boolean.TRUE, "posted work");
        assertNull("no doc_number: nothing opens", TestScreens.nextStarted(NWebActivity.class));
    }

    @Test
    public void upDownStreamNoticesAreCountedOnArrivalAndClearedWhenOneIsOpened() {
        PushMessageService service = agreeAndLogIn();
        String extras = "{\"type\":\"5\",\"url\":\"https://notice.example.com/n/7\"}";

        // Each arrival adds one to the count, so two arrivals give 2.
        service.onNotifyMessageArrived(service, push(extras));
        service.onNotifyMessageArrived(service, push(extras));
        assertEquals(2, DataManager.getInstance().getUpDownStreamNum());

        // Drains any earlier queued NWebActivity start, so the page read next is the notice.
        TestScreens.nextStarted(NWebActivity.class);
        // Opening one notice opens its url and resets the count to 0, not to 1.
        service.onNotifyMessageOpened(service, push(extras));
        Intent web = TestApp.await(() -> TestScreens.nextStarted(NWebActivity.class), "the notice page");
        assertEquals("https://notice.example.com/n/7", web.getData().toString());
        assertEquals(0, DataManager.getInstance().getUpDownStreamNum());
    }

    @Test
    public void untypedPushTapReturnsToTheMainScreenOrRestartsWhenItIsClosed() {
        PushMessageService service = agreeAndLogIn();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Cleared so the first start read is the one the tap makes.
        app.clearNextStartedActivities();

        // Extras with no type field take the untyped path.
        service.onNotifyMessageOpened(service, push("{\"title\":\"Stock low\"}"));
        Intent back = app.getNextStartedActivity();
        // The intent is checked by its action and by the activity it resolves to through the
        // package manager.
        assertEquals("net.zennelia.action.stock.warning", back.getAction());
        assertEquals(MainActivity.class.getName(),
                back.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName());

        // Finishing every MainActivity in AppInitHelper's stack sets up the closed-main case for
        // the second tap.
        for (Activity a : AppInitHelper.getStack()) {
            if (a instanceof MainActivity) {
                a.finish();
            }
        }
        app.clearNextStartedActivities();
        service.onNotifyMessageOpened(service, push("{\"title\":\"Stock low\"}"));
        // With no MainActivity left, the same push restarts the app at StartActivity.
        assertNotNull("MainActivity closed: the app starts again", TestScreens.nextStarted(StartActivity.class));
    }

    @Test
    public void newFcmTokenIsSentForTheStaffSeatButAnEmptyOneIsNot() {
        TestApp.main(TestApp.logIn());
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Store store = ApiServer.current().store();

        // An empty token first, then a real one; only the real one may reach the server.
        fcm.onNewToken("");
        fcm.onNewToken("fcm-token-1");
        // the main screen may have sent its own push registration id too: look for this token
        List<JsonObject> rows = TestApp.await(() -> {
            List<JsonObject> found = store.select("push_tokens", t -> "fcm-token-1".equals(Store.str(t, "token")));
            return found.isEmpty() ? null : found;
        }, "the token sent");
        // The token is stored once.
        assertEquals(1, rows.size());
        // No stored row has an empty token.
        assertTrue("an empty token is not sent", store.select("push_tokens", t -> Store.str(t, "token").isEmpty()).isEmpty());
        // The row is tied to staff 301, the seat the login gives.
        assertEquals(301, Store.num(rows.get(0), "staff_id"));
    }
}
