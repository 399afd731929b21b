/*
 * Tests the documents list on the finance tab: filtering by the drawer's type group, batch
 * change-time, and printing the list. It also tests the change-time and print options in a single
 * document's view. openFinance seeds a filter definition and three documents, then stores the main
 * activity and order fragment in fields that chooseSale, menu and the tests rely on, so it must
 * run first. Results are checked in the stub server's store, and TestApp.await retries until its
 * supplier stops returning null. Screens the app starts are recorded as intents, and choices on
 * them are answered by handing results back to the activity that started them.
 */
package net.zennelia.admin.finance;

import static net.zennelia.admin.TestViews.button;
import static net.zennelia.admin.TestViews.printer;
import static net.zennelia.admin.TestViews.shown;
import static net.zennelia.admin.TestViews.shownDialog;
import static net.zennelia.admin.TestViews.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solriro.common.datepicker.DatePickerDialog;
import com.solriro.common.datepicker.DateProperty;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestViews;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.finance.FinanceFragment;
import net.zennelia.admin.module.finance.order.OrderFragment;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.setting.PrinterActivity;
import net.zennelia.admin.module.web.NWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import stub.apiserver.Store;

/**
 * The documents list filtered by the drawer's choices, the list's batch change-time and print jobs,
 * and the change-time and print options of one document's view, against the API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentFilterTest {

    /** 2020-01-01, the documents' creation time. */
    private static final long OLD = 1577836800L;

    /**
     * Set by openFinance; only valid after it has run.
     */
    private MainActivity main;
    private OrderFragment orders;

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** Two sale documents and a purchase one, the drawer's document-type group, the FINANCE tab open. */
    private void openFinance() {
        Intent start = TestApp.logIn();
        JsonObject scene = new JsonObject();
        // The drawer filter definition is keyed by bi_key. The single group offers two options
        // whose optionKey values are what the filter sends as order_type.
        scene.addProperty("bi_key", "documentList");
        scene.add("definition", JsonParser.parseString("{\"filter\":{\"order_type\":{\"selectName\":\"Type\","
                + "\"selectKey\":\"order_type\",\"selectType\":2,\"options\":[{\"optionName\":\"Sale\",\"optionKey\":\"sale_order\"},"
                + "{\"optionName\":\"Purchase\",\"optionKey\":\"purchase_order\"}]}}}"));
        FinanceData.store().insert("filters", scene);
        for (JsonObject d : new JsonObject[]{FinanceData.document("S0001", "50"), FinanceData.document("S0002", "30"),
                FinanceData.document("P0001", "20")}) {
            // Every document starts with the same creation time, so a changed ctime shows that the
            // change-time action reached it.
            d.addProperty("ctime", OLD);
        }
        // Gives P0001 type 2, which must drop out when Sale is chosen. The other two are found as
        // type 1 further down.
        FinanceData.store().select("orders", d -> "P0001".equals(Store.str(d, "number"))).get(0).addProperty("type", 2);
        main = TestApp.main(start).get();
        FinanceData.financeTab(main);
        shadowOf(Looper.getMainLooper()).idle();
        orders = TestApp.await(() -> FinanceData.fragment(main, OrderFragment.class), "OrderFragment");
        // All three documents must load before any filter is applied. Otherwise a count of 2 later
        // could be a partial load and not a filtered one.
        TestApp.await(() -> orders.getResultSize() == 3 ? Boolean.TRUE : null, "all documents listed");
    }

    /** Chooses the drawer's "Sale" type and closes the drawer. */
    private void chooseSale() {
        FinanceFragment finance = FinanceData.fragment(main, FinanceFragment.class);
        // The left toolbar icon opens the filter drawer, and slide drives its open animation to
        // the end.
        TestViews.click(finance.getView().findViewById(R.id.toolbar).findViewById(R.id.iv_left));
        slide(main.getDrawerLayout(), true);
        RecyclerView drawerList = main.findViewById(R.id.recyclerView);
        // Tapping position 0 opens the type group, so that position 2 is laid out and its item can
        // be tapped as Sale.
        TestViews.click(shown(drawerList, 0));
        TestViews.click(shown(drawerList, 2).findViewById(R.id.layout_item));
        // Lets the choice be applied before the drawer closes. Closing the drawer is what triggers
        // the reload the callers then wait for.
        shadowOf(Looper.getMainLooper()).idle();
        main.getDrawerLayout().closeDrawers();
        slide(main.getDrawerLayout(), false);
    }

    @Test
    public void theDrawersTypeChoiceFiltersTheDocuments() {
        openFinance();
        chooseSale();
        TestApp.await(() -> orders.getResultSize() == 2 ? Boolean.TRUE : null, "the sale documents");
        FinanceData.layout(orders.getView());
        assertTrue(FinanceData.shows(orders.getView(), "#S0001"));
        assertTrue(FinanceData.shows(orders.getView(), "#S0002"));
        assertFalse(FinanceData.shows(orders.getView(), "#P0001"));
    }

    /** The FINANCE toolbar's menu item with the label. */
    private void menu(int label) {
        FinanceFragment finance = FinanceData.fragment(main, FinanceFragment.class);
        TestViews.click(finance.getView().findViewById(R.id.toolbar).findViewById(R.id.iv_right));
        // The item is found by its key text in the popup opened from the toolbar's right icon.
        FinanceData.click(FinanceData.topWindow(), ConstantKeyManager.INSTANCE.getKeyText(label));
    }

    /** Two cloud printers of the company. */
    private static void printers() {
        // Both printers are registered so that the choice made on PrinterActivity, the second one,
        // shows in the job's sn.
        printer("918500001", "thermal80");
        printer("918500002", "thermal80");
    }

    /** The view of a stored document, its actions loaded; the option with the label is tapped. */
    private static NWebActivity documentOption(JsonObject doc, String label) {
        FinanceData.syncPlugins();
        NWebActivity web = Robolectric.buildActivity(NWebActivity.class,
                NWebActivity.viewOrder(RuntimeEnvironment.getApplication(), Store.str(doc, "number"), FinanceData.id(doc))).setup().get();
        View more = web.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right);
        TestApp.await(() -> more.isEnabled() ? Boolean.TRUE : null, "the document loaded");
        TestViews.click(more);
        FinanceData.click(FinanceData.dialog(), label);
        return web;
    }

    private static long ctime(String number) {
        // Reads the stored value, not the screen's. get(0) assumes a document with this number
        // exists.
        return Store.num(FinanceData.store().select("orders", d -> number.equals(Store.str(d, "number"))).get(0), "ctime");
    }

    @Test
    public void batchChangeTimeMovesAllFilteredDocumentsOnly() {
        openFinance();
        chooseSale();
        TestApp.await(() -> orders.getResultSize() == 2 ? Boolean.TRUE : null, "the sale documents");
        menu(R.string.Finance_batch);
        FinanceData.layout(orders.getView());
        // The checkbox here is select-all, which selects every row of the current filtered result.
        TestViews.click(orders.getView().findViewById(R.id.checkBox));
        FinanceFragment finance = FinanceData.fragment(main, FinanceFragment.class);
        View change = finance.getView().findViewById(R.id.btn_modify_ctime);
        // The change-time button appears only once a document type is chosen; the next test checks
        // its absence.
        assertEquals(View.VISIBLE, change.getVisibility());
        FinanceData.pause();
        TestViews.click(change);
        // Accepts the date dialog's preset date, then confirms the follow-up dialog.
        TestViews.click(shownDialog().findViewById(android.R.id.button1));
        shadowOf(Looper.getMainLooper()).idle();
        TestViews.click(button(shownDialog(), main.getString(R.string.public_confirm)));

        // Both sale documents must move, while P0001, which is outside the filter, keeps OLD.
        TestApp.await(() -> ctime("S0001") != OLD && ctime("S0002") != OLD ? Boolean.TRUE : null, "the new time stored");
        assertTrue(ctime("S0001") > OLD);
        assertEquals("select-all keeps to the filtered documents", OLD, ctime("P0001"));
    }

    @Test
    public void changeTimeIsNotOfferedWithoutADocumentTypeChosen() {
        // Without chooseSale, batch mode offers delete but hides change-time.
        openFinance();
        menu(R.string.Finance_batch);
        FinanceData.layout(orders.getView());
        TestViews.click(orders.getView().findViewById(R.id.checkBox));
        FinanceFragment finance = FinanceData.fragment(main, FinanceFragment.class);
        assertEquals(View.VISIBLE, finance.getView().findViewById(R.id.btn_del).getVisibility());
        assertEquals(View.GONE, finance.getView().findViewById(R.id.btn_modify_ctime).getVisibility());
    }

    @Test
    public void printListPrintsTheFilteredDocumentsOnTheChosenPrinter() {
        openFinance();
        printers();
        chooseSale();
        TestApp.await(() -> orders.getResultSize() == 2 ? Boolean.TRUE : null, "the sale documents");
        menu(R.string.Order_print);
        // Choosing to print now starts PrinterActivity to pick a printer. The result handed back
        // selects the second registered printer.
        TestViews.click(button(shownDialog(), main.getString(R.string.Option_nowPrint)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent choose = TestScreens.nextStarted(PrinterActivity.class);
        assertNotNull("printing asks for a printer", choose);
        shadowOf(main).receiveResult(choose, Activity.RESULT_OK, TestScreens.chooseSecondPrinter(choose));

        // Waits until the print_jobs table has any row and returns it.
        List<JsonObject> jobs = TestApp.await(() -> {
            List<JsonObject> found = FinanceData.store().table("print_jobs");
            return found.isEmpty() ? null : found;
        }, "the print job");
        assertEquals("918500002", Store.str(jobs.get(0), "sn"));
        assertEquals("document_list", Store.str(jobs.get(0), "kind"));
        String firstSaleId = FinanceData.store().select("orders", d -> Store.num(d, "type") == 1).get(0).get("id").getAsString();
        // A list job carries the filtered documents' ids joined by commas, starting with the first
        // sale document. Two ids means P0001 was left out.
        assertTrue(Store.str(jobs.get(0), "doc_id").startsWith(firstSaleId + ","));
        assertEquals(2, Store.str(jobs.get(0), "doc_id").split(",").length);
    }

    @Test
    public void aDocumentsViewStoresTheChosenCreationTime() {
        TestApp.main(TestApp.logIn());
        JsonObject doc = FinanceData.document("S0001", "50");
        doc.addProperty("ctime", OLD);
        NWebActivity web = documentOption(doc, ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_modifyAllocTime));

        DatePickerDialog picker = (DatePickerDialog) shownDialog();
        java.util.Date day = new GregorianCalendar(2021, Calendar.MARCH, 15).getTime();
        // Sets the picker's date directly, bypassing the calendar taps.
        picker.setProperty(new DateProperty(day, null));
        TestViews.click(picker.findViewById(android.R.id.button1));
        shadowOf(Looper.getMainLooper()).idle();
        // The picked date is saved only after the follow-up OK dialog is confirmed.
        TestViews.click(button(shownDialog(), web.getString(R.string.public_OK)));
        TestApp.await(() -> Store.num(doc, "ctime") != OLD ? Boolean.TRUE : null, "the new time stored");
        // ctime is stored in seconds, so the picked day's millisecond time is divided by 1000.
        assertEquals(day.getTime() / 1000, Store.num(doc, "ctime"));
    }

    @Test
    public void aDocumentsViewPrintsItOnTheChosenPrinter() {
        TestApp.main(TestApp.logIn());
        printers();
        JsonObject doc = FinanceData.document("S0001", "50");
        NWebActivity web = documentOption(doc, ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_printOrder));
        Intent choose = TestScreens.nextStarted(PrinterActivity.class);
        assertNotNull("printing asks for a printer", choose);
        // The result goes to the document view, which started the printer chooser.
        shadowOf(web).receiveResult(choose, Activity.RESULT_OK, TestScreens.chooseSecondPrinter(choose));

        List<JsonObject> jobs = TestApp.await(() -> {
            List<JsonObject> found = FinanceData.store().table("print_jobs");
            return found.isEmpty() ? null : found;
        }, "the print job");
        assertEquals("918500002", Store.str(jobs.get(0), "sn"));
        assertEquals("order", Store.str(jobs.get(0), "kind"));
        // A single-document job has kind "order", and its doc_id holds just that document's id,
        // with no commas.
        assertEquals(String.valueOf(FinanceData.id(doc)), Store.str(jobs.get(0), "doc_id"));
    }
}
