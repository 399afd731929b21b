/*
 * Exercises supplier declarations and bill actions through the app's screens against the test API
 * server's store. declaration() writes declaration rows straight into the store and marks their
 * documents as declared. openDetail() seeds three documents in two declarations and walks from the
 * declarations list to the first declaration's detail. billDetail() opens a bill and taps its
 * toolbar icon, so a test can pick an action from the dialog that appears. The assertions read the
 * same row objects the tests inserted, expecting the server to change them in place; tearDown
 * stops the app after each test.
 */
package net.zennelia.admin.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.declaration.DeclarationDetailActivity;
import net.zennelia.admin.module.declaration.SupplierDeclarationActivity;
import net.zennelia.admin.module.finance.flow.FlowDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.apiserver.Store;

/** Supplier declarations (list, detail, delete) and a bill's time change and refund, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupplierDeclarationTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** A declaration of the documents, marking them declared, as declaration/add stores one. */
    private static JsonObject declaration(String number, JsonObject... docs) {
        // Each document's id goes into doc_ids and its declaration_status is set to 1, the value
        // the delete test later expects to drop back to 0.
        JsonArray ids = new JsonArray();
        for (JsonObject d : docs) {
            ids.add(FinanceData.id(d));
            d.addProperty("declaration_status", 1);
        }
        JsonObject decl = new JsonObject();
        decl.addProperty("company_id", FinanceData.COMPANY);
        decl.addProperty("number", number);
        decl.addProperty("ctime", System.currentTimeMillis() / 1000);
        // Quantity is two per document, so two documents give "4" and one gives "2"; the price is
        // always "100".
        decl.addProperty("quantity", String.valueOf(2 * docs.length));
        decl.addProperty("price", "100");
        decl.add("doc_ids", ids);
        return FinanceData.store().insert("declarations", decl);
    }

    /** The declarations list as the settings' entry 210 opens it, then the first one's detail. */
    private DeclarationDetailActivity openDetail(JsonObject[] docs) {
        TestApp.main(TestApp.logIn());
        docs[0] = FinanceData.document("S0001", "50");
        docs[1] = FinanceData.document("S0002", "30");
        docs[2] = FinanceData.document("S0003", "20");
        // D1 covers S0001 and S0002 and D2 covers S0003, so D1's detail must list exactly the
        // first two documents.
        declaration("D1", docs[0], docs[1]);
        declaration("D2", docs[2]);
        SupplierDeclarationActivity list = Robolectric.buildActivity(SupplierDeclarationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SupplierDeclarationActivity.class)).setup().get();
        View root = list.getWindow().getDecorView();
        // layoutShows lays the view out before it searches, so rows bound after the load can be
        // found; once D1 is shown, D2 is checked without waiting.
        TestApp.await(() -> FinanceData.layoutShows(root, "#D1"), "the declarations listed");
        assertTrue(FinanceData.shows(root, "#D2"));

        FinanceData.click(root, "#D1");
        Intent open = TestScreens.nextStarted(DeclarationDetailActivity.class);
        assertNotNull("the declaration opens its detail", open);
        DeclarationDetailActivity detail = Robolectric.buildActivity(DeclarationDetailActivity.class, open).setup().get();
        // The detail counts as loaded when it holds three fragments; the third is the documents
        // page that the first test reads.
        TestApp.await(() -> detail.getFragments().size() == 3 ? Boolean.TRUE : null, "the declaration loaded");
        return detail;
    }

    @Test
    public void declarationDetailListsItsDocuments() {
        DeclarationDetailActivity detail = openDetail(new JsonObject[3]);
        // The third fragment's view exists only after a layout pass, so every poll lays the window
        // out and returns null until that view has been created.
        View documents = TestApp.await(() -> {
            FinanceData.layout(detail.getWindow().getDecorView());
            return detail.getFragments().get(2).getView();
        }, "its documents page");
        TestApp.await(() -> FinanceData.layoutShows(documents, "#S0001"), "its documents");
        assertTrue(FinanceData.shows(documents, "#S0002"));
        // S0003 belongs only to D2, so it must not appear on D1's page.
        assertFalse(FinanceData.shows(documents, "#S0003"));
    }

    @Test
    public void deletingADeclarationFreesItsDocumentsAndAGoneOneIsReported() {
        JsonObject[] docs = new JsonObject[3];
        DeclarationDetailActivity detail = openDetail(docs);
        // The delete label is looked up through ConstantKeyManager, so the click matches the text
        // the confirmation dialog shows.
        String delete = ConstantKeyManager.INSTANCE.getKeyText(R.string.Login_Admin_delete);

        // Deleted meanwhile on another device: the server's answer is shown and the screen stays.
        JsonObject d1 = FinanceData.store().table("declarations").get(0);
        // Removing D1 from the store makes the server reject the delete; the same object is kept
        // so it can be put back afterwards.
        FinanceData.store().table("declarations").remove(d1);
        net.zennelia.admin.TestViews.click(detail.toolbar.mTvRight);
        FinanceData.click(FinanceData.dialog(), delete);
        // The toast must carry the server's message, and the detail must not finish on a failed
        // delete.
        TestApp.await(() -> "No such declaration".equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null, "the error shown");
        assertFalse(detail.isFinishing());

        // Putting D1 back at index 0 restores the declaration, so the second delete succeeds and
        // closes the screen.
        FinanceData.store().table("declarations").add(0, d1);
        net.zennelia.admin.TestViews.click(detail.toolbar.mTvRight);
        FinanceData.click(FinanceData.dialog(), delete);
        TestApp.await(() -> detail.isFinishing() ? Boolean.TRUE : null, "the declaration deleted");
        // Only D2 remains; D1's two documents return to status 0, while S0003, still in D2, keeps
        // 1.
        assertEquals(1, FinanceData.store().table("declarations").size());
        assertEquals(0, Store.num(docs[0], "declaration_status"));
        assertEquals(0, Store.num(docs[1], "declaration_status"));
        assertEquals(1, Store.num(docs[2], "declaration_status"));
    }

    /** A bill's detail as the bills list opens it (FlowFragment: DOC_ID and DOC_NUMBER). */
    private FlowDetailActivity billDetail(JsonObject bill) {
        // DOC_ID and DOC_NUMBER are the two extras the bill detail is opened with, taken from the
        // bill's id and number.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FlowDetailActivity.class);
        open.putExtra("DOC_ID", FinanceData.id(bill));
        open.putExtra("DOC_NUMBER", Store.str(bill, "number"));
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class, open).setup().get();
        // The bill counts as loaded once the list has an adapter; await gets null until then.
        TestApp.await(() -> ((androidx.recyclerview.widget.RecyclerView) detail.findViewById(R.id.list)).getAdapter(), "the bill loaded");
        // Tapping the toolbar's right icon opens the action dialog that each bill test clicks into
        // next.
        net.zennelia.admin.TestViews.click(detail.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));
        return detail;
    }

    @Test
    public void billTimeChangeStoresTheChosenDay() throws Exception {
        TestApp.main(TestApp.logIn());
        JsonObject bill = FinanceData.bill("P0001", "120");
        FinanceData.syncPlugins();
        FlowDetailActivity detail = billDetail(bill);
        FinanceData.click(FinanceData.dialog(), ConstantKeyManager.INSTANCE.getKeyText(R.string.doc_ctime));

        // The day is parsed as local midnight in the default time zone, so seconds is that moment
        // in epoch seconds; the stored ctime must come to exactly this value.
        java.util.Date day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).parse("2026-03-05");
        // setStartDate selects the day on the picker dialog, and button1, the positive button,
        // confirms it.
        FlowDetailActivity.getDatePickerDialog(detail).getProperty().setStartDate(day);
        net.zennelia.admin.TestViews.click(FinanceData.dialog().findViewById(android.R.id.button1));
        long seconds = day.getTime() / 1000;
        TestApp.await(() -> Store.num(bill, "ctime") == seconds ? Boolean.TRUE : null, "the time stored");
    }

    @Test
    public void refundOfANeverCollectedPaymentIsRefused() {
        TestApp.main(TestApp.logIn());
        JsonObject bill = FinanceData.bill("P0001", "120");
        // The bill gets payment_id -11, and the test expects the server to refuse the refund with
        // its own message while the bill detail stays open.
        bill.addProperty("payment_id", -11);
        FinanceData.syncPlugins();
        FlowDetailActivity detail = billDetail(bill);
        FinanceData.click(FinanceData.dialog(), ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_paymentRefund));
        FinanceData.click(FinanceData.dialog(), ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_QR_sure));
        TestApp.await(() -> "No collected payment to refund".equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null, "the refusal shown");
        assertFalse(detail.isFinishing());
    }
}
