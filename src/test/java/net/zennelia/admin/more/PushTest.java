package net.zennelia.admin.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.jpush.PushMessageService;
import net.zennelia.admin.module.web.NWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Push notifications handed to the app's PushMessageService, after a real login. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    private static NotificationMessage push(String extras) {
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        return message;
    }

    @Test
    public void tappedReplenishmentPushOpensTheOrderButNotWithoutItsNumber() {
        TestApp.main(TestApp.logIn());
        PushMessageService service = Robolectric.buildService(PushMessageService.class).create().get();
        TestScreens.nextStarted(NWebActivity.class);

        service.onNotifyMessageOpened(service, push("{\"type\":\"4\",\"doc_id\":\"5001\",\"doc_number\":\"BH0001\"}"));
        Intent order = TestApp.await(() -> TestScreens.nextStarted(NWebActivity.class), "the order screen");
        assertEquals("order_detail", order.getAction());
        assertEquals(5001L, order.getLongExtra("orderId", -1));

        service.onNotifyMessageOpened(service, push("{\"type\":\"4\",\"doc_id\":\"5002\"}"));
        TestApp.await(() -> Boolean.TRUE, "posted work");
        assertNull("no doc_number: nothing opens", TestScreens.nextStarted(NWebActivity.class));
    }

    @Test
    public void upDownStreamNoticesAreCountedOnArrivalAndClearedWhenOneIsOpened() {
        TestApp.main(TestApp.logIn());
        PushMessageService service = Robolectric.buildService(PushMessageService.class).create().get();
        String extras = "{\"type\":\"5\",\"url\":\"https://notice.example.com/n/7\"}";

        service.onNotifyMessageArrived(service, push(extras));
        service.onNotifyMessageArrived(service, push(extras));
        assertEquals(2, DataManager.getInstance().getUpDownStreamNum());

        TestScreens.nextStarted(NWebActivity.class);
        service.onNotifyMessageOpened(service, push(extras));
        Intent web = TestApp.await(() -> TestScreens.nextStarted(NWebActivity.class), "the notice page");
        assertEquals("https://notice.example.com/n/7", web.getData().toString());
        assertEquals(0, DataManager.getInstance().getUpDownStreamNum());
    }
}
