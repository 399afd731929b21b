/*
 * Tests the cashier screen reached from a document's view. The document is seeded in the stub
 * server's store, the view is opened by number and id, and the cashier is entered through a
 * labelled option in the view's menu. The screen's unpaid field is read as text, and each payment
 * entered through FinanceData.enter recomputes it. Saving writes the document's paid amount and a
 * flows row that links the payment back to the document.
 */
package net.zennelia.admin.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.zennelia.admin.TestViews;
import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.module.pay.CashierActivity;
import net.zennelia.admin.module.web.NWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import stub.apiserver.Store;

/** The cashier of one document, opened from the document's view, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CashierTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** Opens the document's view, then its cashier through the option with this label. */
    private static CashierActivity openCashier(JsonObject doc, int label) {
        // Syncs plugins first, since the document view's options depend on them.
        FinanceData.syncPlugins();
        Intent view = NWebActivity.viewOrder(RuntimeEnvironment.getApplication(), Store.str(doc, "number"), FinanceData.id(doc));
        NWebActivity web = Robolectric.buildActivity(NWebActivity.class, view).setup().get();
        View more = web.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right);
        // The menu icon stays disabled until the document has loaded. Tapping it earlier would
        // find no options.
        TestApp.await(() -> more.isEnabled() ? Boolean.TRUE : null, "the document loaded");
        TestViews.click(more);
        // The label is resolved with getString. The two callers pick between a first cashier and
        // editing an existing one.
        FinanceData.click(FinanceData.dialog(), web.getString(label));
        Intent cashier = TestScreens.nextStarted(CashierActivity.class);
        assertNotNull("the document opens its cashier", cashier);
        CashierActivity screen = Robolectric.buildActivity(CashierActivity.class, cashier).setup().get();
        // Lets the cashier finish its first posted work, so the unpaid field holds its starting
        // value once this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Returns the unpaid text exactly as shown, with two decimals and a minus sign when overpaid.
     */
    private static String unpaid(CashierActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_unpaid)).getText().toString();
    }

    @Test
    public void cashierSavesThePaymentOfTheDocument() {
        TestApp.main(TestApp.logIn());
        JsonObject doc = FinanceData.document("S0001", "50");
        CashierActivity screen = openCashier(doc, R.string.public_cashier);
        // The document seeded with "50" shows 100.00 unpaid. Entering 100 cash should bring that
        // to 0.00.
        assertEquals("100.00", unpaid(screen));

        FinanceData.enter(screen, "Cash", "100");
        assertEquals("0.00", unpaid(screen));
        TestViews.click(screen.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));
        // Finishing the activity is the sign that the save call returned.
        TestApp.await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the payment saved");

        // Compared with compareTo, so "100" and "100.00" in the store both pass.
        assertEquals(0, new BigDecimal("100").compareTo(new BigDecimal(Store.str(doc, "paid_price"))));
        JsonObject bill = FinanceData.store().table("flows").get(0);
        // The saved flow points back to the document through order_id, and to the method used
        // through payment_id. Cash is expected to be 1.
        assertEquals(FinanceData.id(doc), Store.num(bill, "order_id"));
        assertEquals(1, Store.num(bill, "payment_id"));
    }

    @Test
    public void payingMoreThanOwedDisablesSaving() {
        TestApp.main(TestApp.logIn());
        CashierActivity screen = openCashier(FinanceData.document("S0001", "50"), R.string.public_cashier);
        View save = screen.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right);
        // Cash 150 against 100 owed gives -50.00, and saving stays disabled while the amount is
        // negative.
        FinanceData.enter(screen, "Cash", "150");
        assertEquals("-50.00", unpaid(screen));
        assertFalse(save.isEnabled());
        // Entering 100 for the same method brings it back within the amount owed and re-enables
        // saving.
        FinanceData.enter(screen, "Cash", "100");
        assertTrue(save.isEnabled());
    }

    @Test
    public void cashierOfAPaidDocumentShowsItsEarlierPayment() {
        TestApp.main(TestApp.logIn());
        JsonObject doc = FinanceData.document("S0001", "50");
        JsonObject pay = new JsonObject();
        pay.addProperty("payment_id", 2);
        pay.addProperty("price", "60");
        JsonArray pays = new JsonArray();
        pays.add(pay);
        // Seeds an earlier payment on the document itself: method 2 with 60 paid. The cashier then
        // opens through the edit option, not the first-cashier one.
        doc.add("pos_payment", pays);
        doc.addProperty("paid_price", "60");

        CashierActivity screen = openCashier(doc, R.string.order_EditCashier);
        // 100 owed minus the 60 already paid leaves 40.00, and the earlier payment is listed as
        // 60.00.
        assertEquals("40.00", unpaid(screen));
        assertTrue(FinanceData.shows(screen.getWindow().getDecorView(), "60.00"));
    }
}
