/*
 * Each test logs in, seeds the ApiServer's store by inserting rows directly or through post()
 * routes, and then drives the screens a tap at a time. A started screen is found with
 * TestScreens.nextStarted and built with Robolectric, and TestApp.await polls a lambda until it
 * gives something non-null. Most tests go through the same path: openHub taps the stored "Harbor
 * Boutique" row in the client tab, and open() taps a row of the hub to reach a history screen.
 * open() is package-visible and used by CustomerAddressTest too. This enablePlugin reloads the
 * app's plugins itself through the app's plugin API, not through TestViews.syncPlugins.
 */
package net.zennelia.admin.customer;

import static net.zennelia.admin.TestViews.printer;
import static net.zennelia.admin.TestViews.tab;
import static net.zennelia.admin.TestViews.button;
import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.clickRow;
import static net.zennelia.admin.TestViews.dialogMessage;
import static net.zennelia.admin.TestViews.enc;
import static net.zennelia.admin.TestViews.find;
import static net.zennelia.admin.TestViews.findAll;
import static net.zennelia.admin.TestViews.inList;
import static net.zennelia.admin.TestViews.post;
import static net.zennelia.admin.TestViews.shown;
import static net.zennelia.admin.TestViews.shownDialog;
import static net.zennelia.admin.TestViews.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import net.zennelia.admin.R;
import net.zennelia.admin.RealTime;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.customer.CashHistoryActivity;
import net.zennelia.admin.module.customer.CustomerFragment;
import net.zennelia.admin.module.customer.CustomerInfoActivity;
import net.zennelia.admin.module.customer.CustomerMultiEditActivity;
import net.zennelia.admin.module.customer.CustomerStatementActivity;
import net.zennelia.admin.module.customer.EditPointActivity;
import net.zennelia.admin.module.customer.GoodsHistoryActivity;
import net.zennelia.admin.module.customer.PointHistoryActivity;
import net.zennelia.admin.module.customer.PrintTemplateChooseActivity;
import net.zennelia.admin.module.customer.ReturnChooseBillActivity;
import net.zennelia.admin.module.customer.ReturnOrderChooseActivity;
import net.zennelia.admin.module.customer.StatementActivity;
import net.zennelia.admin.module.customer.StatementHistoryActivity;
import net.zennelia.admin.module.customer.StatementPreviewActivity;
import net.zennelia.admin.module.customer.TradeHistoryActivity;
import net.zennelia.admin.module.flutter.base.FlutterContainerActivity;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.setting.PrinterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.apiserver.ApiServer;

/**
 * The client tab's batch edit and, from a customer's detail hub, points, statements (made of chosen
 * documents, their history and the bill PDF), trade (printed and shared), cash and goods histories and returns, against
 * the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerHistoryTest {

    /**
     * The logged-in main Intent; every trip to the client tab rebuilds the main activity from it.
     */
    private Intent main;

    @Before
    public void setUp() {
        // Runs before each test, so every test starts logged in.
        main = TestApp.logIn();
    }

    @After
    public void tearDown() {
        // Runs after each test, even one that failed.
        TestApp.stop();
    }

    @Test
    public void batchEditSetsTheLevelAndDebtLimitOfTheTickedCustomersOnly() {
        long harbor = addCustomer("Harbor Boutique", "13911112222");
        long maple = addCustomer("Maple Street Shop", "13933334444");
        long river = addCustomer("Riverside Kids", "13955556666");
        // Opens the batch edit with only Harbor Boutique and Maple Street Shop ticked.
        CustomerMultiEditActivity edit = openBatchEdit(false, "Harbor Boutique", "Maple Street Shop");

        RecyclerView rows = edit.findViewById(R.id.list);
        // Row 1 of the batch edit holds the level buttons.
        View levelB = shown(rows, 1).findViewById(R.id.level_b);
        click(levelB);
        // The debt limit is the last row (a seller row comes before it when there is one client group).
        ((EditText) shown(rows, rows.getAdapter().getItemCount() - 1).findViewById(R.id.et_debt_limit)).setText("500");
        save(edit);

        TestApp.await(() -> edit.isFinishing() ? Boolean.TRUE : null, "the batch edit closes after saving");
        // Level B is stored as vip "2" on both ticked customers.
        assertEquals("2", stored(harbor).get("vip").getAsString());
        assertEquals("500", stored(maple).get("debt_limit").getAsString());
        assertEquals("2", stored(maple).get("vip").getAsString());
        // Riverside Kids keeps vip "1" and gets no debt_limit key at all.
        assertEquals("the unticked customer keeps its level", "1", stored(river).get("vip").getAsString());
        assertTrue(!stored(river).has("debt_limit"));
    }

    @Test
    public void batchEditOverTheWholeListLeavesOutTheUntickedOneAndNeedsAnAttribute() {
        long harbor = addCustomer("Harbor Boutique", "13911112222");
        long maple = addCustomer("Maple Street Shop", "13933334444");
        long river = addCustomer("Riverside Kids", "13955556666");
        // "Select all", then a tap on one row leaves that one out.
        CustomerMultiEditActivity edit = openBatchEdit(true, "Riverside Kids");

        // With no attribute chosen the save is refused with a toast and nothing is sent.
        save(edit);
        TestApp.await(() -> "Choose at least one attribute".equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null,
                "the refusal of an edit without attributes");
        assertTrue(!edit.isFinishing());
        // The refused save left Harbor Boutique at level "1".
        assertEquals("1", stored(harbor).get("vip").getAsString());

        // pause() clears the throttle before the next taps.
        pause();
        View levelC = shown(edit.findViewById(R.id.list), 1).findViewById(R.id.level_c);
        click(levelC);
        save(edit);
        TestApp.await(() -> edit.isFinishing() ? Boolean.TRUE : null, "the batch edit closes after saving");
        // Level C is stored as "3" on the two left ticked; Riverside Kids still has "1".
        assertEquals("3", stored(harbor).get("vip").getAsString());
        assertEquals("3", stored(maple).get("vip").getAsString());
        assertEquals("1", stored(river).get("vip").getAsString());
    }

    @Test
    public void pointsFromTheHubAreAddedByHandAndListed() {
        enablePlugin(224, "Points");
        long harbor = addCustomer("Harbor Boutique", "13911112222");
        CustomerInfoActivity hub = openHub();
        PointHistoryActivity history = open(hub, hub.getString(R.string.Client_integar), PointHistoryActivity.class);
        // The count starts at "0"; waiting for it also waits for the first load.
        TestApp.await(() -> "0".equals(((TextView) history.findViewById(R.id.tv_point)).getText().toString()) ? Boolean.TRUE : null,
                "the current points");

        addPoints(history, "30", "Opening gift");
        addPoints(history, "15", "Second order");
        // 30 + 15 = 45 once both editors have closed and handed back their results.
        TestApp.await(() -> "45".equals(((TextView) history.findViewById(R.id.tv_point)).getText().toString()) ? Boolean.TRUE : null,
                "points after two additions");
        View list = history.findViewById(R.id.list);
        TestApp.await(() -> inList(list, "Second order"), "the newest entry");
        assertNotNull(inList(list, "Opening gift"));
        // The stored customer has the same 45.
        assertEquals(45, stored(harbor).get("current_point").getAsInt());
    }

    @Test
    public void pointsAreNotSentUnchangedNorTakenBelowZero() {
        enablePlugin(224, "Points");
        long harbor = addCustomer("Harbor Boutique", "13911112222");
        CustomerInfoActivity hub = openHub();
        PointHistoryActivity history = open(hub, hub.getString(R.string.Client_integar), PointHistoryActivity.class);
        EditPointActivity edit = openEditPoint(history);
        View save = edit.findViewById(R.id.dk_toolbar).findViewById(R.id.tv_right);

        // Saving with no change made gives the un_modify_point dialog, and nothing is sent.
        click(save);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(edit.getString(R.string.un_modify_point), dialogMessage());
        shownDialog().dismiss();

        // Taking off more than the customer has: the stand-in refuses, the editor stays open.
        click(edit.findViewById(R.id.btn_mins));
        ((EditText) edit.findViewById(R.id.et_num)).setText("50");
        // The preview is worked out before saving: 0 − 50 = −50.
        assertEquals("-50", ((TextView) edit.findViewById(R.id.tv_after_point)).getText().toString());
        pause();
        click(save);
        // The server refuses, because the customer has 0 points.
        TestApp.await(() -> "The client has only 0 points".equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null,
                "the refusal");
        assertTrue(!edit.isFinishing());
        // The refusal leaves no point log for the customer and leaves the balance at 0.
        assertTrue(ApiServer.current().store().select("point_logs", l -> l.get("client_id").getAsLong() == harbor).isEmpty());
        assertEquals(0, stored(harbor).get("current_point").getAsInt());
    }

    @Test
    public void aStatementIsMadeOfTheTickedDocumentsAndOpensItsDetail() {
        enableStatementsByOrder();
        long harbor = addCustomer("Harbor Boutique", "13911112222");
        // Dated 3, 2 and 1 days back, so their times are in that order.
        long first = addOrder(harbor, "XS-0001", "100.00", "30.00", 3);
        addOrder(harbor, "XS-0002", "50.00", "0", 2);
        long third = addOrder(harbor, "XS-0003", "80.00", "80.00", 1);
        CustomerInfoActivity hub = openHub();
        // The statement button is not shown at first; it is waited for before the tap.
        TestApp.await(() -> hub.findViewById(R.id.btn_statement).getVisibility() == View.VISIBLE ? Boolean.TRUE : null, "the statement button");
        click(hub.findViewById(R.id.btn_statement));
        Intent intent = TestScreens.nextStarted(CustomerStatementActivity.class);
        assertNotNull("the statement button opens the document choice", intent);
        CustomerStatementActivity choose = Robolectric.buildActivity(CustomerStatementActivity.class, intent).setup().get();

        ListView docs = choose.findViewById(R.id.list);
        TestApp.await(() -> inList(docs, "#XS-0001"), "the customer's documents");
        RealTime.networkIdle(); // a later load would drop the choice
        // Ticks the first and third documents.
        click(inList(docs, "#XS-0001"));
        click(inList(docs, "#XS-0003"));
        click(onScreen(choose, R.id.generate_bills));

        // The statement detail opens in the Flutter container.
        Intent detail = TestApp.await(() -> TestScreens.nextStarted(FlutterContainerActivity.class), "the statement detail");
        List<JsonObject> made = ApiServer.current().store().select("statements", st -> st.get("client_id").getAsLong() == harbor);
        assertEquals(1, made.size());
        // The stored doc_ids array prints as "[id1,id3]", with no spaces.
        assertEquals("[" + first + "," + third + "]", made.get(0).get("doc_ids").toString());
        // The Flutter page is told which statement to show: the new statement's id as a string.
        assertEquals(String.valueOf(made.get(0).get("id").getAsLong()),
                ((java.util.Map<?, ?>) detail.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM)).get("docId"));
    }

    @Test
    public void statementOfAllButOneDocumentLeavesOutTheUntickedOne() {
        enableStatementsByOrder();
        long harbor = addCustomer("Harbor Boutique", "13911112222");
        long first = addOrder(harbor, "XS-0001", "100.00", "30.00", 3);
        addOrder(harbor, "XS-0002", "50.00", "0", 2);
        long third = addOrder(harbor, "XS-0003", "80.00", "80.00", 1);
        CustomerInfoActivity hub = openHub();
        TestApp.await(() -> hub.findViewById(R.id.btn_statement).getVisibility() == View.VISIBLE ? Boolean.TRUE : null, "the statement button");
        click(hub.findViewById(R.id.btn_statement));
        CustomerStatementActivity choose = Robolectric.buildActivity(CustomerStatementActivity.class,
                TestScreens.nextStarted(CustomerStatementActivity.class)).setup().get();
        ListView docs = choose.findViewById(R.id.list);
        TestApp.await(() -> inList(docs, "#XS-0002"), "the customer's documents");
        RealTime.networkIdle(); // a later load would drop the choice
        // With nothing ticked, the make button is off.
        assertTrue("nothing chosen, nothing to make", !onScreen(choose, R.id.generate_bills).isEnabled());

        click(onScreen(choose, R.id.select_all));
        // After "select all", a tap on XS-0002 unticks it.
        click(inList(docs, "#XS-0002"));
        assertTrue(onScreen(choose, R.id.generate_bills).isEnabled());
        click(onScreen(choose, R.id.generate_bills));

        TestApp.await(() -> TestScreens.nextStarted(FlutterContainerActivity.class), "the statement detail");
        List<JsonObject> made = ApiServer.current().store().select("statements", st -> st.get("client_id").getAsLong() == harbor);
        // The result is the same as ticking the two one by one: the first and third ids.
        assertEquals("[" + first + "," + third + "]", made.get(0).get("doc_ids").toString());
    }

    @Test
    public void statementHistoryListsTheStatementsAndItsBillIsDownloadedAsAPdf() {
        enableStatementsByOrder();
        long harbor = addCustomer("Harbor Boutique", "13911112222");
        long first = addOrder(harbor, "XS-0001", "100.00", "30.00", 3);
        long second = addOrder(harbor, "XS-0002", "50.00", "0", 2);
        // Two statements are made through the route, one per document, and their numbers are
        // returned.
        String one = statement(harbor, first);
        String two = statement(harbor, second);
        CustomerInfoActivity hub = openHub();
        StatementHistoryActivity history = open(hub, ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_order_checkBill),
                StatementHistoryActivity.class);

        // onScreen is used because the list's header may hold another view with the same id.
        ListView list = (ListView) onScreen(history, R.id.list);
        TestApp.await(() -> inList(list, "#" + one), "the first statement");
        assertNotNull(inList(list, "#" + two));

        // The toolbar's bill button: a template and the period give the bill as a PDF.
        click(history.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right_second));
        Intent billIntent = TestScreens.nextStarted(StatementActivity.class);
        assertNotNull("the bill button opens the bill choice", billIntent);
        StatementActivity bill = Robolectric.buildActivity(StatementActivity.class, billIntent).setup().get();
        ListView templates = bill.findViewById(R.id.listView);
        // rowOf widens the matched text view to its row in the list.
        View summary = TestApp.await(() -> inList(templates, "Goods summary"), "the bill templates");
        View row = CustomerTest.rowOf(templates, summary);
        templates.performItemClick(row, templates.getPositionForView(row), 0);
        click(bill.findViewById(R.id.btn_confirm));
        Intent previewIntent = TestScreens.nextStarted(StatementPreviewActivity.class);
        assertNotNull("confirming opens the preview", previewIntent);
        StatementPreviewActivity preview = Robolectric.buildActivity(StatementPreviewActivity.class, previewIntent).setup().get();

        JsonObject made = TestApp.await(() -> ApiServer.current().store().table("client_bills").isEmpty() ? null
                : ApiServer.current().store().table("client_bills").get(0), "the bill on the stand-in");
        // Choosing "Goods summary" gives the template key goods_summary.
        assertEquals("goods_summary", made.get("template").getAsString());
        TestApp.await(() -> find(preview.getWindow().getDecorView(), "#" + made.get("number").getAsString()), "the bill's number as title");
    }

    @Test
    public void tradeHistoryListsTheCustomersDocumentsAndItsMenuIconOpensTheFilterDrawer() {
        long harbor = addCustomer("Harbor Boutique", "13911112222");
        long maple = addCustomer("Maple Street Shop", "13933334444");
        addOrder(harbor, "XS-0001", "100.50", "30.00", 3);
        addOrder(harbor, "XS-0002", "50.00", "0", 2);
        addOrder(maple, "XS-0009", "70.00", "0", 1);
        CustomerInfoActivity hub = openHub();
        TradeHistoryActivity history = open(hub, hub.getString(R.string.Client_tradeHistory), TradeHistoryActivity.class);

        View list = onScreen(history, R.id.list);
        TestApp.await(() -> inList(list, "#XS-0001"), "the first document");
        assertNotNull(inList(list, "#XS-0002"));
        // XS-0009 belongs to Maple Street Shop.
        assertTrue("another customer's document is not listed", inList(list, "#XS-0009") == null);
        // 100.50 + 50.00 = 150.50; the total is kept to the cent.
        assertEquals("the amounts totalled to the cent", "150.50", ((TextView) list.findViewById(R.id.value3)).getText().toString());
        // The left toolbar icon opens the filter drawer, and slide() lets it finish opening.
        click(history.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_left));
        net.zennelia.admin.TestViews.slide(history.getDrawerLayout(), true);
    }

    @Test
    public void tradeHistoryIsPrintedOnTheChosenPrinterAndShared() {
        long harbor = addCustomer("Harbor Boutique", "13911112222");
        addOrder(harbor, "XS-0001", "100.00", "30.00", 3);
        // Two printers, so the second can be chosen and told apart from the first by its sn.
        printer("918500001", "thermal80");
        printer("918500002", "thermal80");
        CustomerInfoActivity hub = openHub();
        TradeHistoryActivity history = open(hub, hub.getString(R.string.Client_tradeHistory), TradeHistoryActivity.class);
        TestApp.await(() -> inList(onScreen(history, R.id.list), "#XS-0001"), "the document");

        PrintTemplateChooseActivity print = templates(history, "Print");
        click(print.findViewById(R.id.btn_bottom));
        Intent choose = TestScreens.nextStarted(PrinterActivity.class);
        assertNotNull("the print button asks for a printer", choose);
        // The printer screen's result, with the second printer chosen, is handed back to the
        // template screen.
        shadowOf(print).receiveResult(choose, Activity.RESULT_OK, TestScreens.chooseSecondPrinter(choose));
        // The store's first print_jobs row is polled until the print request arrives.
        JsonObject job = TestApp.await(() -> ApiServer.current().store().table("print_jobs").isEmpty() ? null
                : ApiServer.current().store().table("print_jobs").get(0), "analysis/trade_history_print");
        assertEquals("918500002", job.get("sn").getAsString());
        assertEquals("trade_history", job.get("kind").getAsString());

        // pause() clears the throttle before the toolbar is tapped again.
        pause();
        PrintTemplateChooseActivity share = templates(history, "Share");
        click(share.findViewById(R.id.btn_bottom));
        // The share popup is the window added last.
        click(topWindow().findViewById(R.id.popuView));
        // Waits until the share request has left a row in the shares table.
        TestApp.await(() -> ApiServer.current().store().table("shares").isEmpty() ? null : Boolean.TRUE, "analysis/get_print_url");
        // No WeChat is installed here, so the app ends with its not-installed toast.
        TestApp.await(() -> ConstantKeyManager.INSTANCE.getKeyText(R.string.un_install_weixin).equals(ShadowToast.getTextOfLatestToast())
                ? Boolean.TRUE : null, "the page handed to WeChat, which is not installed");
    }

    @Test
    public void cashHistoryListsTheCustomersPayments() {
        long harbor = addCustomer("Harbor Boutique", "13911112222");
        long maple = addCustomer("Maple Street Shop", "13933334444");
        // Each order is paid at once through the route: 30 and 45 for Harbor Boutique, 70 for
        // Maple Street Shop.
        pay(addOrder(harbor, "XS-0001", "100.00", "0", 3), "30");
        pay(addOrder(harbor, "XS-0002", "50.00", "0", 2), "45");
        pay(addOrder(maple, "XS-0009", "70.00", "0", 1), "70");
        CustomerInfoActivity hub = openHub();
        CashHistoryActivity history = open(hub, hub.getString(R.string.Option_money_moneyHistory), CashHistoryActivity.class);

        View list = onScreen(history, R.id.list);
        // The payments show with two decimals, "30.00".
        TestApp.await(() -> inList(list, "30.00"), "the first payment");
        assertNotNull(inList(list, "45.00"));
        // The 70.00 paid by Maple Street Shop is not listed.
        assertTrue("another customer's payment is not listed", inList(list, "70.00") == null);
    }

    @Test
    public void goodsHistoryListsTheGoodsTheCustomerBought() {
        long harbor = addCustomer("Harbor Boutique", "13911112222");
        long maple = addCustomer("Maple Street Shop", "13933334444");
        long shirt = addGoods("TS-100");
        long jacket = addGoods("JK-200");
        long coat = addGoods("CT-300");
        // XS-0001 has 2 shirts at 20 and 1 jacket at 60; XS-0002 has 3 shirts at 20; Maple Street
        // Shop's coat is the only CT-300.
        lines(addOrder(harbor, "XS-0001", "100.00", "0", 3), shirt, 2, "20", jacket, 1, "60");
        lines(addOrder(harbor, "XS-0002", "60.00", "0", 2), shirt, 3, "20");
        lines(addOrder(maple, "XS-0009", "90.00", "0", 1), coat, 1, "90");
        CustomerInfoActivity hub = openHub();
        GoodsHistoryActivity history = open(hub, hub.getString(R.string.Client_product_productHistory), GoodsHistoryActivity.class);

        View list = onScreen(history, R.id.list);
        // A pull on the list: the spinner starts the first refresh before the refresh layout stand-in has its listener.
        history.onRefresh();
        TestApp.await(() -> inList(list, "TS-100"), "the first goods");
        assertNotNull(inList(list, "JK-200"));
        assertTrue("goods another customer bought are not listed", inList(list, "CT-300") == null);
        // The fourth total's title shows this screen's totals include returns.
        assertEquals("the fourth total is the amount returned", "Goods sale return amount:",
                ((TextView) onScreen(history, R.id.tv_total_title_4)).getText().toString());
    }

    @Test
    public void aReturnIsDeductedFromTheCustomersUnpaidDocuments() {
        enablePlugin(185, "Returns");
        long harbor = addCustomer("Harbor Boutique", "13911112222");
        // The older document owes 100 − 80 = 20, the newer 50 − 0 = 50, and the return is worth
        // −40.
        long older = addOrder(harbor, "XS-0001", "100.00", "80.00", 3);
        long newer = addOrder(harbor, "XS-0002", "50.00", "0", 2);
        long back = addOrder(harbor, "TH-0001", "-40.00", "0", 1);
        // Type 3 makes the document a return; addOrder had stored it as type 1.
        ApiServer.current().store().byId("orders", back).addProperty("type", 3);
        CustomerInfoActivity hub = openHub();
        ReturnOrderChooseActivity returns = open(hub, hub.getString(R.string.Client_returnPorduct), ReturnOrderChooseActivity.class);

        ListView list = returns.findViewById(R.id.listView);
        View goOn = returns.findViewById(R.id.toolbar).findViewById(R.id.tv_right);
        View returnRow = TestApp.await(() -> inList(list, "#TH-0001"), "the unpaid return");
        // Go-on stays off until a return is chosen.
        assertTrue("nothing to deduct before a return is chosen", !goOn.isEnabled());
        click(returnRow);
        assertTrue(goOn.isEnabled());
        // Only returns are listed, so XS-0001 is absent.
        assertTrue("sale documents are not returns", inList(list, "#XS-0001") == null);
        click(goOn);
        Intent intent = TestScreens.nextStarted(ReturnChooseBillActivity.class);
        assertNotNull("going on opens the documents to deduct from", intent);
        ReturnChooseBillActivity bills = Robolectric.buildActivity(ReturnChooseBillActivity.class, intent).setup().get();

        ListView docs = bills.findViewById(R.id.listView);
        TestApp.await(() -> inList(docs, "#XS-0001"), "the unpaid documents");
        assertNotNull(inList(docs, "#XS-0002"));
        // tv_match is tapped before the toolbar's confirm.
        click(bills.findViewById(R.id.tv_match));
        click(bills.findViewById(R.id.toolbar).findViewById(R.id.tv_right));
        // The confirm dialog has to be accepted before the deduction is sent.
        click(button(shownDialog(), bills.getString(R.string.Option_QR_sure)));

        TestApp.await(() -> bills.isFinishing() ? Boolean.TRUE : null, "the deduction is made");
        JsonObject storedReturn = ApiServer.current().store().byId("orders", back);
        // The whole −40 is used up; compareTo ignores scale, so "-40.00" matches.
        assertEquals(0, new java.math.BigDecimal(storedReturn.get("paid_price").getAsString()).compareTo(new java.math.BigDecimal("-40")));
        java.math.BigDecimal paid = new java.math.BigDecimal(ApiServer.current().store().byId("orders", older).get("paid_price").getAsString())
                .add(new java.math.BigDecimal(ApiServer.current().store().byId("orders", newer).get("paid_price").getAsString()));
        // Before the return the two documents had 80 + 0 = 80 paid; the 40 brings this to 120.
        assertEquals("the 40.00 returned pays the documents", 0, paid.compareTo(new java.math.BigDecimal("120")));
    }

    // ---- the app's screens ----

    /** The detail hub of the stored "Harbor Boutique", opened by a tap on its row in the client tab. */
    private CustomerInfoActivity openHub() {
        CustomerFragment tab = openClientTab();
        // The row is found by the fixed name, so the test must have stored "Harbor Boutique".
        View row = TestApp.await(() -> inList(tab.getView().findViewById(R.id.list), "Harbor Boutique"), "customer row");
        clickRow(row);
        Intent hubIntent = TestScreens.nextStarted(CustomerInfoActivity.class);
        assertNotNull("a tap on the customer opens the detail hub", hubIntent);
        return Robolectric.buildActivity(CustomerInfoActivity.class, hubIntent).setup().get();
    }

    /** Taps the hub's row with the title and builds the screen it starts. */
    static <A extends android.app.Activity> A open(CustomerInfoActivity hub, String title, Class<A> screen) {
        ListView sections = hub.findViewById(R.id.list);
        // The hub's section list is matched by text and widened to its row.
        View row = CustomerTest.rowOf(sections, TestApp.await(() -> inList(sections, title), "hub row " + title));
        // performItemClick runs the list's item listener as a tap on the row would.
        sections.performItemClick(row, sections.getPositionForView(row), 0);
        // Idling lets the startActivity run, so that nextStarted finds it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = TestScreens.nextStarted(screen);
        assertNotNull("the row " + title + " opens " + screen.getSimpleName(), intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The history's toolbar menu item with the title, and the template choice it opens. */
    private static PrintTemplateChooseActivity templates(TradeHistoryActivity history, String item) {
        // The second right icon opens a popup whose first ListView holds the menu's entries.
        click(history.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right_second));
        android.widget.ListView items = findAll(topWindow(), android.widget.ListView.class).get(0);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Entries are matched by their String.valueOf text; each match is clicked, and no
            // match leaves nextStarted null, which the assertion catches.
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(null, i, i);
            }
        }
        Intent intent = TestScreens.nextStarted(PrintTemplateChooseActivity.class);
        assertNotNull(item + " opens the template choice", intent);
        return Robolectric.buildActivity(PrintTemplateChooseActivity.class, intent).setup().get();
    }

    /** The root view of the window (popup) added last. */
    private static View topWindow() {
        // WindowManagerGlobal is loaded by name and its private mViews list read by reflection,
        // because popups are not part of the activity's window.
        Object global = org.robolectric.util.ReflectionHelpers.callStaticMethod(org.robolectric.util.ReflectionHelpers.loadClass(
                CustomerHistoryTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = org.robolectric.util.ReflectionHelpers.getField(global, "mViews");
        // The last view added is the newest window; an empty list throws an
        // IndexOutOfBoundsException.
        return views.get(views.size() - 1);
    }

    /** The view with the id in the activity's window (a list's header may hold another of the id). */
    private static View onScreen(android.app.Activity activity, int id) {
        // Gives the first shown view with the id, so a hidden view of the same id in a header is
        // skipped.
        for (View v : findAll(activity.getWindow().getDecorView(), View.class)) {
            if (v.getId() == id && v.isShown()) {
                return v;
            }
        }
        // Fails naming the missing id's resource entry.
        throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
    }


    private static EditPointActivity openEditPoint(PointHistoryActivity history) {
        Intent intent = TestApp.await(() -> {
            // The tap is repeated on each poll, because the edit button starts nothing until the
            // points have loaded.
            click(history.findViewById(R.id.btn_edit));
            return TestScreens.nextStarted(EditPointActivity.class);
        }, "the edit button opens the point editor once the points have loaded");
        EditPointActivity edit = Robolectric.buildActivity(EditPointActivity.class, intent).setup().get();
        // Idling lets the editor take in the points it was handed.
        shadowOf(Looper.getMainLooper()).idle();
        return edit;
    }

    private static void addPoints(PointHistoryActivity history, String value, String remark) {
        EditPointActivity edit = openEditPoint(history);
        ((EditText) edit.findViewById(R.id.et_num)).setText(value);
        ((EditText) edit.findViewById(R.id.et_remark)).setText(remark);
        click(edit.findViewById(R.id.dk_toolbar).findViewById(R.id.tv_right));
        TestApp.await(() -> edit.isFinishing() ? Boolean.TRUE : null, "the point editor closes after saving");
        // The editor's result is handed back to the history, which then loads again.
        shadowOf(history).receiveResult(edit.getIntent(), android.app.Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CustomerFragment openClientTab() {
        return tab(TestApp.main(main).get(), CustomerFragment.class);
    }

    /** The client tab's multi-select with the named customers ticked, then its edit button. */
    private CustomerMultiEditActivity openBatchEdit(boolean all, String... names) {
        // The edit button shows only while the drawer's client status is "enabled" alone (MainHelper.isSingleCustomerUse).
        JsonObject scene = new JsonObject();
        // A filter scene for the client list, with a status choice of enabled or disabled,
        // inserted before the tab loads.
        scene.addProperty("bi_key", "clientList");
        scene.add("definition", com.google.gson.JsonParser.parseString("{\"filter\":{\"client_status\":{\"selectName\":\"Status\","
                + "\"selectKey\":\"client_status\",\"selectType\":2,\"options\":[{\"optionName\":\"Enabled\",\"optionKey\":\"disable=0\"},"
                + "{\"optionName\":\"Disabled\",\"optionKey\":\"disable=1\"}]}}}"));
        ApiServer.current().store().insert("filters", scene);
        CustomerFragment tab = openClientTab();
        View list = tab.getView().findViewById(R.id.list);
        TestApp.await(() -> inList(list, names[0]), "customer row");
        MainActivity activity = (MainActivity) tab.getActivity();
        // The home menu item opens the drawer, and slide() finishes the opening.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        slide(activity.getDrawerLayout(), true);
        RecyclerView drawerList = activity.findViewById(R.id.recyclerView);
        // The first drawer row is the status filter; its "Enabled" option is then tapped.
        click(shown(drawerList, 0));
        click(TestApp.await(() -> inList(drawerList, "Enabled"), "the status option"));
        activity.getDrawerLayout().closeDrawers();
        // The list reloads under the new filter, so the row is waited for again.
        slide(activity.getDrawerLayout(), false);
        TestApp.await(() -> inList(list, names[0]), "customer row");
        click(tab.getView().findViewById(R.id.btn_multi_select));
        if (all) {
            ((CheckBox) tab.getView().findViewById(R.id.checkBox)).setChecked(true);
        }
        // Each tap toggles its row: a tick without "select all", an untick with it.
        for (String name : names) {
            clickRow(inList(list, name));
        }
        // pause() clears the throttle before the edit button is tapped.
        pause();
        click(tab.getView().findViewById(R.id.btn_edit));
        Intent intent = TestScreens.nextStarted(CustomerMultiEditActivity.class);
        assertNotNull("the edit button opens the batch edit", intent);
        return Robolectric.buildActivity(CustomerMultiEditActivity.class, intent).setup().get();
    }

    private static void save(android.app.Activity edit) {
        // Unlike the save in CustomerAddressTest, this one does not pause first; tests that need
        // it call pause() themselves.
        click(edit.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's buttons take one tap a second (a throttle on real time and on the looper's clock). */
    private static void pause() {
        // One second on the app's real-time throttle, two on the main looper's clock.
        net.zennelia.admin.RealTime.timersDue(1000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    // ---- the stand-in ----

    private static JsonObject stored(long id) {
        // The stored client row by its id, so its fields can be checked after a save.
        return ApiServer.current().store().byId("clients", id);
    }

    /** Statements (plugin 194) made of chosen documents, the native way. */
    private static void enableStatementsByOrder() {
        JsonObject setting = new JsonObject();
        // "order" is the bill mode under which statements are made of chosen documents.
        setting.addProperty("client_bill_mode", "order");
        enablePlugin(194, "Statements", setting);
    }

    private static void enablePlugin(int id, String name) {
        enablePlugin(id, name, null);
    }

    /** Turns a plugin on (with its setting) and hands the plugins over as the Dart side does. */
    private static void enablePlugin(int id, String name, JsonObject setting) {
        JsonObject plugin = new JsonObject();
        if (setting != null) {
            plugin.add("setting", setting);
        }
        plugin.addProperty("plugins_id", id);
        plugin.addProperty("name", name);
        plugin.addProperty("enable", 1);
        ApiServer.current().store().insert("plugin_catalog", plugin);
        java.util.Map<String, Object> data = new java.util.HashMap<>();
        // The app's plugin API is called synchronously through blockingFirst, so the plugins are
        // ready before the method returns.
        data.put("data", net.zennelia.admin.core.Zennelia.getInstance().plugin()
                .syncPlugins(new net.zennelia.admin.core.ParamsBuilder().build()).blockingFirst().getPlugins());
        // The list is stored under "data" in DataCenterManager's "plugin_array" entry.
        net.selderix.mcxd.gmbase.DataCenterManager.INSTANCE.updateObject("plugin_array", data);
    }

    /** A document of the customer, days ago (no stand-in route creates one: sales are made in other screens). */
    private static long addOrder(long clientId, String number, String total, String paid, int daysAgo) {
        JsonObject client = stored(clientId);
        JsonObject d = new JsonObject();
        d.addProperty("company_id", client.get("company_id").getAsLong());
        d.addProperty("client_id", clientId);
        d.addProperty("client_name", client.get("name").getAsString());
        d.addProperty("shop_id", 201);
        d.addProperty("type", 1);
        d.addProperty("number", number);
        d.addProperty("total_price", total);
        d.addProperty("paid_price", paid);
        // Seconds now minus daysAgo × 86400; for example, 3 days back is 259200 seconds earlier.
        // The long literal keeps the product from overflowing int.
        d.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000 - daysAgo * 86400L));
        return ApiServer.current().store().insert("orders", d).get("id").getAsLong();
    }

    /** A statement of the customer's documents, made through the stand-in's statement/add; its number. */
    private static String statement(long clientId, long... docs) {
        StringBuilder ids = new StringBuilder();
        for (long d : docs) {
            // Joins the ids with commas, for example 5 and 7 give "5,7".
            ids.append(ids.length() == 0 ? "" : ",").append(d);
        }
        // The filter asks for exactly these ids, with select_all "0".
        JsonObject answer = post("statement/add", "client_id=" + clientId + "&filter="
                + enc("{\"select_all\":\"0\",\"ids\":[" + ids + "]}"));
        assertEquals(answer.toString(), 0, answer.get("err").getAsInt());
        // The statement is looked up by the returned statement_id, and its stored number is given
        // back.
        return ApiServer.current().store().byId("statements", answer.get("statement_id").getAsLong()).get("number").getAsString();
    }

    /** A payment of the document at the stand-in's cashier (order/update_payment). */
    private static void pay(long doc, String price) {
        // The payment is made with payment_id 1 for the whole price given.
        JsonObject answer = post("order/update_payment", "id=" + doc + "&pos_payment="
                + enc("[{\"payment_id\":1,\"price\":\"" + price + "\"}]"));
        assertEquals(answer.toString(), 0, answer.get("err").getAsInt());
    }

    private static long addGoods(String itemRef) {
        JsonObject g = new JsonObject();
        g.addProperty("item_ref", itemRef);
        g.addProperty("name", itemRef);
        return ApiServer.current().store().insert("goods", g).get("id").getAsLong();
    }

    /** Sets the document's lines: goods id, quantity, price, ... */
    private static void lines(long doc, Object... goodsQuantityPrice) {
        com.google.gson.JsonArray lines = new com.google.gson.JsonArray();
        // The arguments come in threes (goods id, quantity, price); a count not divisible by 3
        // throws an ArrayIndexOutOfBoundsException.
        for (int i = 0; i < goodsQuantityPrice.length; i += 3) {
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", String.valueOf(goodsQuantityPrice[i]));
            // The sku id is the goods id with "01" appended, for example 12 gives "1201".
            line.addProperty("sku_id", String.valueOf(goodsQuantityPrice[i]) + "01");
            line.addProperty("quantity", String.valueOf(goodsQuantityPrice[i + 1]));
            line.addProperty("price", String.valueOf(goodsQuantityPrice[i + 2]));
            lines.add(line);
        }
        // Any lines the row returned by byId already had are replaced.
        ApiServer.current().store().byId("orders", doc).add("lines", lines);
    }

    private static long addCustomer(String name, String phone) {
        // The name is URL-encoded, while the phone is sent as it stands; type 1 makes it a
        // customer.
        JsonObject answer = post("customer/create", "type=1&name=" + enc(name) + "&phone=" + phone);
        assertEquals(answer.toString(), 0, answer.get("err").getAsInt());
        return answer.get("cid").getAsLong();
    }
}
