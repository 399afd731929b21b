/*
 * Drives the subscription-expiry flow against the stub API server. loginExpired edits company 101
 * so its expiry date lies some days in the past, logs in, waits for the app to start
 * RemainingTimeActivity and builds that screen from the captured intent. The tests then follow the
 * renewal button, either straight into OnlinePayActivity or through PlanChooseActivity first. In
 * the server's store they check that each order is recorded unpaid and the company's expiry date
 * is left as it was. A third case checks that a screen more than five days past expiry cannot be
 * closed.
 */
package net.zennelia.admin.more;

import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.inList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.account.PlanChooseActivity;
import net.zennelia.admin.module.more.RemainingTimeActivity;
import net.zennelia.admin.module.pay.OnlinePayActivity;
import net.zennelia.admin.widget.toolbar.DKToolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.apiserver.ApiServer;
import stub.apiserver.Store;

/** The expiry check: a run-out subscription opens RemainingTimeActivity; renewing stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RemainingTimeTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** Logs in to a company whose subscription ran out daysAgo days ago; the expiry screen it opens. */
    private RemainingTimeActivity loginExpired(int daysAgo, int trial) {
        net.zennelia.admin.RealTime.clearOfMidnight(); // the app counts the days from its own today
        // The server is started and company 101 edited before logIn, so the login already reads
        // the past expiry date, the trial flag and the price.
        TestApp.startServer();
        JsonObject company = ApiServer.current().store().byId("companies", 101);
        // ISO date daysAgo days before today; with daysAgo 3 the screen later shows -3 in its
        // remaining-days field.
        company.addProperty("expire_date", LocalDate.now().minusDays(daysAgo).toString());
        // The tests pass 1 when the renewal button should lead straight to payment with the
        // renewal action, and 0 when it should lead to plan choice first.
        company.addProperty("trial", trial);
        company.addProperty("renew_price", "300");
        TestApp.main(TestApp.logIn());
        // await keeps polling until nextStarted yields the intent the app fired for the expiry
        // screen; the text names what was awaited if it never comes.
        Intent check = TestApp.await(() -> TestScreens.nextStarted(RemainingTimeActivity.class), "the expiry check");
        // Building the activity from the captured intent gives it exactly the extras the app sent.
        return Robolectric.buildActivity(RemainingTimeActivity.class, check).setup().get();
    }

    @Test
    public void runOutSubscriptionOpensExpiryScreenAndRenewalStaysUnpaid() {
        RemainingTimeActivity screen = loginExpired(3, 1);
        // Remaining days count below zero once the subscription has run out, here three days past
        // expiry.
        assertEquals("-3", ((TextView) screen.findViewById(R.id.tv_last)).getText().toString());
        assertEquals(screen.getString(R.string.Option_pay_zenneliaStop, "Trial"),
                ((TextView) screen.findViewById(R.id.tv_prompt1)).getText().toString());

        click(screen.findViewById(R.id.btn_renewal));
        // A trial company's renewal goes straight to payment, tagged with the renewal action.
        Intent pay = TestApp.await(() -> TestScreens.nextStarted(OnlinePayActivity.class), "the renewal payment");
        assertEquals("renewal", pay.getAction());
        OnlinePayActivity payScreen = Robolectric.buildActivity(OnlinePayActivity.class, pay).setup().get();
        click(payScreen.findViewById(R.id.btn_confirm));

        Store store = ApiServer.current().store();
        // Confirming sends the order asynchronously, so the payments table is polled; returning
        // null while no user/renewal row exists keeps await waiting.
        List<JsonObject> orders = TestApp.await(() -> {
            List<JsonObject> found = store.select("payments", r -> "user/renewal".equals(Store.str(r, "route")));
            return found.isEmpty() ? null : found;
        }, "the renewal order");
        // Confirming only creates the order, so its status is unpaid and company 101's expiry date
        // below is still three days back.
        assertEquals("unpaid", Store.str(orders.get(0), "status"));
        // The order's params carry 600.0 for a renew_price of 300; the value is read as a double,
        // hence the 0.001 tolerance.
        assertEquals(600.0, orders.get(0).getAsJsonObject("params").get("total_price").getAsDouble(), 0.001);
        assertEquals(LocalDate.now().minusDays(3).toString(), Store.str(store.byId("companies", 101), "expire_date"));
        assertFalse("an unpaid renewal reports no success", payScreen.isFinishing());

        // Within five days of the expiry the screen can still be left.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void planChosenFromTheExpiryScreenIsOrderedUnpaidAndTheLoginStays() {
        // trial 0 sends the renewal button to plan choice instead of payment.
        RemainingTimeActivity screen = loginExpired(3, 0);
        click(screen.findViewById(R.id.btn_renewal));
        Intent choose = TestApp.await(() -> TestScreens.nextStarted(PlanChooseActivity.class), "the plan choice");
        assertEquals("pay.for.try", choose.getAction());
        PlanChooseActivity plans = Robolectric.buildActivity(PlanChooseActivity.class, choose).setup().get();
        // Waits until the plan list has loaded a row with this label, then taps it; the tap starts
        // OnlinePayActivity.
        click(TestApp.await(() -> inList(plans.findViewById(R.id.list), "Standard, 1 year"), "the plans"));
        OnlinePayActivity pay = Robolectric.buildActivity(OnlinePayActivity.class,
                TestScreens.nextStarted(OnlinePayActivity.class)).setup().get();
        net.zennelia.admin.TestViews.click(pay.findViewById(R.id.checkbox));
        click(pay.findViewById(R.id.btn_confirm));

        Store store = ApiServer.current().store();
        // The first payment with route account/buy_software_package, or null so that await keeps
        // polling.
        JsonObject order = TestApp.await(() -> store.select("payments",
                r -> "account/buy_software_package".equals(Store.str(r, "route"))).stream().findFirst().orElse(null), "the plan order");
        assertEquals("unpaid", Store.str(order, "status"));
        // Lets every pending request answer first, so the account-key check sees the state after
        // all responses.
        net.zennelia.admin.RealTime.networkIdle();
        assertFalse("the login stays", TextUtils.isEmpty(DataManager.getInstance().getAccountKey()));
        assertEquals(LocalDate.now().minusDays(3).toString(), Store.str(store.byId("companies", 101), "expire_date"));
    }

    @Test
    public void moreThanFiveDaysPastExpiryTheScreenCannotBeLeft() {
        // Six days past expiry, beyond the five-day window in which back still closes the screen.
        RemainingTimeActivity screen = loginExpired(6, 1);
        assertFalse("no left icon closes it", screen.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_left).isShown());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        // The toolbar's right text is the shop-mall entry, disabled when the screen opens.
        TextView mall = ((DKToolbar) screen.findViewById(R.id.dk_toolbar)).getRightTextView();
        assertEquals(screen.getString(R.string.Option_shopMall), mall.getText().toString());
        assertFalse("closing waits for the countdown", mall.isEnabled());
    }
}
