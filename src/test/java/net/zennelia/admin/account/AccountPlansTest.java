/*
 * Walks a company application from the account center through to payment, checked against the
 * current ApiServer's Store. apply fills the application form's RecyclerView rows and sends it
 * twice: first without a company name, to see the refusal, then complete, with either the pay
 * button or the trial button. applyAndPay checks the stored application and returns the
 * PlanChooseActivity intent. The tests build that intent to list the plans, open OnlinePayActivity
 * and apply coupons. Assertions read the Store's applies, software_packages, companies and
 * payments tables directly, so they check what the server received as well as what the screens
 * show.
 */
package net.zennelia.admin.account;

import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.clickRow;
import static net.zennelia.admin.TestViews.dialogMessage;
import static net.zennelia.admin.TestViews.find;
import static net.zennelia.admin.TestViews.inList;
import static net.zennelia.admin.TestViews.shown;
import static net.zennelia.admin.TestViews.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.module.account.AccountCenterActivity;
import net.zennelia.admin.module.account.AccountRequestActivity;
import net.zennelia.admin.module.account.CityPickerActivity;
import net.zennelia.admin.module.account.CouponActivity;
import net.zennelia.admin.module.account.PlanChooseActivity;
import net.zennelia.admin.module.account.SuccessActivity;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.pay.OnlinePayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.apiserver.ApiServer;
import stub.apiserver.Store;

/** Applying for a company account and paying for it: the plans on sale, the coupon check, an unpaid purchase. */
@RunWith(RobolectricTestRunner.class)
public class AccountPlansTest {

    /** Rows of the blank (domestic) application form, as SectionAdapter lays them out. */
    private static final int USERNAME = 1, COMPANY = 4, TYPE = 5, BUSINESS = 6, CITY = 7, ADDRESS = 8, BUTTONS = 12;

    @After
    public void tearDown() {
        // Stops the app and its server after each test.
        TestApp.stop();
    }

    @Test
    public void applicationSentForPaymentOpensThePlansOnSale() {
        // The plan choice comes up only when the test builds the intent that applyAndPay returns.
        PlanChooseActivity plans = Robolectric.buildActivity(PlanChooseActivity.class, applyAndPay()).setup().get();
        RecyclerView list = plans.findViewById(R.id.list);
        // Every package in the "Annual plans" group must be listed; await waits for each name,
        // since the list fills after loading.
        for (JsonObject pkg : store().table("software_packages")) {
            if ("Annual plans".equals(Store.str(pkg, "group"))) {
                assertNotNull(Store.str(pkg, "name") + " is listed", TestApp.await(() -> inList(list, Store.str(pkg, "name")), "the plans"));
            }
        }
        // The summary counts every software_packages row, not only the annual group; for example,
        // a five-row table reads "5 packages; ...".
        assertNotNull(inList(list, store().table("software_packages").size() + " packages; every purchase is paid before it takes effect"));

        // Picking a plan starts OnlinePayActivity with action "pay" and a JSON extra that holds
        // the chosen goods_id and, under "request", the application.
        click(inList(list, "Professional, 1 year"));
        Intent pay = TestScreens.nextStarted(OnlinePayActivity.class);
        assertEquals("pay", pay.getAction());
        JsonObject chosen = JsonParser.parseString(pay.getStringExtra("json")).getAsJsonObject();
        assertEquals("9002", chosen.get("goods_id").getAsString());
        assertEquals("Lakeside Tailors", chosen.getAsJsonObject("request").get("name").getAsString());
    }

    @Test
    public void couponLowersThePlanPriceAndThePurchaseStaysUnpaid() {
        PlanChooseActivity plans = Robolectric.buildActivity(PlanChooseActivity.class, applyAndPay()).setup().get();
        // Read before the purchase, so the last check can show that the unpaid order left company
        // 101's expiry unchanged.
        String expiry = Store.str(store().byId("companies", 101), "expire_date");
        RecyclerView list = plans.findViewById(R.id.list);
        click(TestApp.await(() -> inList(list, "Standard, 1 year"), "the plans"));
        OnlinePayActivity pay = Robolectric.buildActivity(OnlinePayActivity.class,
                TestScreens.nextStarted(OnlinePayActivity.class)).setup().get();
        // The account's coupon that the package's price reaches is offered as its red envelope.
        TestApp.await(() -> pay.findViewById(R.id.red_envelope_layout).getVisibility() == View.VISIBLE ? Boolean.TRUE : null, "the account's coupons");

        // The coupon link opens CouponActivity; its intent is kept so the coupon's result can be
        // handed back to the pay screen.
        click(pay.findViewById(R.id.coupon));
        Intent check = TestScreens.nextStarted(CouponActivity.class);
        CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class, check).setup().get();
        ((Switch) coupon.findViewById(R.id.switcher)).setChecked(true);
        // The idle lets the switch's change run before the code is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) coupon.findViewById(R.id.et_coupon)).setText("AUTUMN100");
        // "AUTUMN100" is refused with a toast, and the coupon screen stays open.
        click(coupon.findViewById(R.id.btnValidate));
        TestApp.await(() -> "Invalid coupon code".equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null, "the refusal");
        assertFalse(coupon.isFinishing());

        ((EditText) coupon.findViewById(R.id.et_coupon)).setText("spring200");
        // The lower-case "spring200" is accepted, and the order later carries it as "SPRING200",
        // so the code is upper-cased on its way to the server.
        click(coupon.findViewById(R.id.btnValidate));
        TestApp.await(() -> coupon.isFinishing() ? Boolean.TRUE : null, "the coupon accepted");
        // Robolectric does not deliver activity results itself, so the coupon screen's result code
        // and intent are passed to the pay screen by hand.
        shadowOf(pay).receiveResult(check, shadowOf(coupon).getResultCode(), shadowOf(coupon).getResultIntent());

        // The pay screen's checkbox is ticked before btn_confirm sends the purchase.
        net.zennelia.admin.TestViews.click(pay.findViewById(R.id.checkbox));
        click(pay.findViewById(R.id.btn_confirm));
        // Polls the payments table until an order with the account/buy_software_package route
        // appears.
        List<JsonObject> orders = TestApp.await(() -> {
            List<JsonObject> found = store().select("payments", r -> "account/buy_software_package".equals(Store.str(r, "route")));
            return found.isEmpty() ? null : found;
        }, "the purchase order");
        JsonObject params = orders.get(0).getAsJsonObject("params");
        assertEquals("unpaid", Store.str(orders.get(0), "status"));
        assertEquals("SPRING200", params.get("coupon_code").getAsString());
        // 1980 less 200 twice gives an expected total of 1580; the coupon code is one of the two
        // deductions.
        assertEquals(1980 - 200 - 200, params.get("total_price").getAsDouble(), 0.001);
        // Because the order stays "unpaid", the pay screen stays open, no SuccessActivity starts
        // and the company's expire_date keeps its earlier value.
        assertFalse("an unpaid purchase reports no success", pay.isFinishing());
        assertNull(TestScreens.nextStarted(SuccessActivity.class));
        assertEquals(expiry, Store.str(store().byId("companies", 101), "expire_date"));
    }

    private static Store store() {
        // The current ApiServer's data, which the assertions query directly.
        return ApiServer.current().store();
    }

    @Test
    public void trialApplicationShowsItsSuccessScreenWhoseBackButtonLeaves() {
        // The trial button sends the application without a plan choice and leads to
        // SuccessActivity.
        apply(R.id.btn_try);
        SuccessActivity done = Robolectric.buildActivity(SuccessActivity.class,
                TestApp.await(() -> TestScreens.nextStarted(SuccessActivity.class), "the success screen")).setup().get();
        assertEquals(done.getString(R.string.Login_Apply_applySuccess), ((TextView) done.findViewById(R.id.content)).getText().toString());
        // The back button is found by its text in the window's views; tapping it finishes the
        // success screen.
        click(find(done.getWindow().getDecorView(), "Back"));
        assertTrue(done.isFinishing());
    }

    /** The application sent with "pay" (see apply); returns the plan choice it starts. */
    private static Intent applyAndPay() {
        // apply ends with the pay button, which starts the plan choice once the server answers.
        apply(R.id.btn_pay);
        Intent plans = TestApp.await(() -> TestScreens.nextStarted(PlanChooseActivity.class), "the plan choice");
        // The first stored application. Its status, the picked city with its province, the
        // business as a list of ids and the sale type id show what the form sent.
        JsonObject stored = store().select("applies", r -> true).get(0);
        assertEquals("submitted", Store.str(stored, "status"));
        assertEquals("浙江 杭州", Store.str(stored, "city"));
        assertEquals("[\"2\"]", stored.get("industry").toString());
        assertEquals("1", Store.str(stored, "sale_type_id"));
        return plans;
    }

    /**
     * From the account center's apply button: the blank application form, first sent without the
     * company name (refused on the screen), then filled in and sent with the given button.
     */
    private static void apply(int button) {
        // toAccountCenter logs in. With a single seat, the center enters it and starts
        // MainActivity, which is awaited before the apply button is used.
        AccountCenterActivity center = TestApp.toAccountCenter().get();
        TestApp.await(() -> TestScreens.nextStarted(MainActivity.class), "the single seat is entered");
        click(center.findViewById(R.id.btn_apply));
        Intent apply = TestScreens.nextStarted(AccountRequestActivity.class);
        assertNotNull("the apply button opens the application form", apply);
        AccountRequestActivity form = Robolectric.buildActivity(AccountRequestActivity.class, apply).setup().get();
        RecyclerView rows = form.findViewById(R.id.list);

        // Rows are reached by adapter position through shown; the class constants give the blank
        // form's row layout.
        field(rows, USERNAME).setText("Wei Li");
        // Sending without the company name shows a dialog that asks for it and starts nothing. The
        // dialog is dismissed so that later lookups of the shown dialog find the next ones.
        click(shown(rows, BUTTONS).findViewById(button));
        assertEquals(form.getString(R.string.Login_Apply_enterCompanyName), dialogMessage());
        shownDialog().dismiss();
        assertNull(TestScreens.nextStarted(PlanChooseActivity.class));

        field(rows, COMPANY).setText("Lakeside Tailors");
        // TYPE and BUSINESS open list dialogs; the business dialog also needs its positive button
        // (button1) to confirm the ticked item.
        click(shown(rows, TYPE));
        choose("Wholesale");
        click(shown(rows, BUSINESS));
        choose("Menswear");
        click(shownDialog().findViewById(android.R.id.button1));
        // CITY opens CityPickerActivity; the search "hang" narrows its list, and clickRow on the
        // matching row sets the picker's result.
        click(shown(rows, CITY));
        Intent picker = TestScreens.nextStarted(CityPickerActivity.class);
        CityPickerActivity cities = Robolectric.buildActivity(CityPickerActivity.class, picker).setup().get();
        ((EditText) cities.findViewById(R.id.et_search)).setText("hang");
        clickRow(inList(cities.findViewById(R.id.list), "杭州"));
        // The picker's result goes back to the form by hand, because Robolectric delivers no
        // results itself.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        field(rows, ADDRESS).setText("12 Lake Road");
        // Sends the filled form with the button the caller chose.
        click(shown(rows, BUTTONS).findViewById(button));
    }

    private static EditText field(RecyclerView rows, int position) {
        // Each text row keeps its editable field under R.id.text2.
        return (EditText) shown(rows, position).findViewById(R.id.text2);
    }

    /** Ticks the row with the text in the list dialog on screen. */
    private static void choose(String text) {
        // The dialog on screen must be an AlertDialog with a list.
        ListView items = ((AlertDialog) shownDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by their string value, and every matching item is clicked, since
            // the loop does not stop at the first match.
            if (text.equals(String.valueOf(items.getItemAtPosition(i)))) {
                items.performItemClick(items.getChildAt(i), i, i);
            }
        }
        // The idle runs the click handlers before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
