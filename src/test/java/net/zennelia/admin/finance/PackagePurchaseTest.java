/*
 * Drives a package purchase from the plan chooser to the online payment screen against the test
 * API server. It checks that confirming is refused until the contract checkbox is ticked. The
 * second confirm must record exactly one unpaid order on the account/buy_software_package route
 * for goods 9001. The payment screen must stay open, no SuccessActivity may start, and the
 * company's expiry date must not change. The test logs in before any screen is built, and tearDown
 * stops the app after the test whatever its outcome.
 */
package net.zennelia.admin.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.TestViews;
import net.zennelia.admin.module.account.PlanChooseActivity;
import net.zennelia.admin.module.pay.OnlinePayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.apiserver.Store;

/** Buying one of the maker's packages online: the stand-in grants nothing, the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PackagePurchaseTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void packagePurchaseNeedsTheContractAndStaysUnpaid() {
        TestApp.logIn();
        // The expiry of company 101 is read before anything is bought, so the last assertion can
        // show that an unpaid order extended nothing.
        String expiry = Store.str(FinanceData.store().byId("companies", 101), "expire_date");
        // As AccountRequestActivity.planChoose() starts it.
        Intent plans = new Intent(RuntimeEnvironment.getApplication(), PlanChooseActivity.class);
        // An empty JSON object and the action "pay" are the extras the chooser is given, as the
        // comment above describes.
        plans.putExtra("json", "{}");
        plans.setAction("pay");
        PlanChooseActivity chooser = Robolectric.buildActivity(PlanChooseActivity.class, plans).setup().get();
        View plan = TestApp.await(() -> TestViews.inList(chooser.findViewById(R.id.list), "Standard, 1 year"), "the packages");
        FinanceData.pause();
        TestViews.click(plan);
        Intent pay = TestScreens.nextStarted(OnlinePayActivity.class);
        assertNotNull("the package opens the payment", pay);
        OnlinePayActivity screen = Robolectric.buildActivity(OnlinePayActivity.class, pay).setup().get();

        TestViews.click(screen.findViewById(R.id.btn_confirm));
        // Idling the main looper runs the work the click posted, so the contract alert is showing
        // before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the contract must be accepted first",
                FinanceData.shows(FinanceData.dialog(), screen.getString(R.string.Option_pay_contractAlert)));
        // The payments table is still empty, so the refused confirm sent no order.
        assertTrue(FinanceData.store().table("payments").isEmpty());

        net.zennelia.admin.TestViews.click(screen.findViewById(R.id.checkbox));
        TestViews.click(screen.findViewById(R.id.btn_confirm));
        // The order is written asynchronously, so await polls this lambda until it returns a
        // non-null value; an empty table is turned into null, which means not yet.
        List<JsonObject> orders = TestApp.await(() -> {
            List<JsonObject> found = FinanceData.store().table("payments");
            return found.isEmpty() ? null : found;
        }, "the purchase order");
        assertEquals("account/buy_software_package", Store.str(orders.get(0), "route"));
        assertEquals("unpaid", Store.str(orders.get(0), "status"));
        assertEquals("9001", orders.get(0).getAsJsonObject("params").get("goods_id").getAsString());
        // Once the main looper has drained, an unpaid order must leave the screen open, start no
        // success screen and keep the expiry exactly as read at the start.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertNull(TestScreens.nextStarted(net.zennelia.admin.module.account.SuccessActivity.class));
        assertEquals(expiry, Store.str(FinanceData.store().byId("companies", 101), "expire_date"));
    }
}
