/*
 * Drives the options sheet of one document's view screen with Robolectric. Each test logs in,
 * stores a sale document through FinanceData in ApiServer's store, opens NWebActivity on it with
 * view(), and taps a labelled option with option(). It then checks either the screen the app
 * started or the fields the app wrote back into the stored JSON row. Robolectric does not start
 * the activities an Intent names, so the tests build cashier, text and chooser screens by hand
 * from the captured Intent and hand their result back to the view with receiveResult. Waiting goes
 * through TestApp.await, with suppliers that answer null until the expected state appears.
 */
package net.zennelia.admin.finance;

import static net.zennelia.admin.TestViews.button;
import static net.zennelia.admin.TestViews.printer;
import static net.zennelia.admin.TestViews.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.zennelia.moudle.product.create.TextActivity;

import net.zennelia.admin.R;
import net.zennelia.admin.RealTime;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestViews;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.finance.order.OrderFragment;
import net.zennelia.admin.module.flutter.base.FlutterContainerActivity;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.pay.CashierActivity;
import net.zennelia.admin.module.search.abcdsearch.ChooseDataActivity;
import net.zennelia.admin.module.setting.PrinterActivity;
import net.zennelia.admin.module.web.NWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.List;

import stub.apiserver.ApiServer;
import stub.apiserver.Store;

/**
 * The options of one document's view beyond time change, print and delete, against the API
 * stand-in: paying part of it and then the rest, sharing it (share sheet, long picture, WeChat,
 * Excel), completing a reservation, shipping state, remark, edit, reservation relation, tags,
 * logistics label and electronic contract.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentOptionsTest {

    /**
     * The login Intent that list() starts a new main screen with. Only the reservation tests set
     * it, so list() must not run before it is assigned.
     */
    private Intent start;

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones too, so TestApp.stop gets its turn each
        // time.
        TestApp.stop();
    }

    /** The view of a stored document, its actions loaded. */
    private static NWebActivity view(JsonObject doc) {
        // Plugins are synced on every view, before the activity is built. A plugin a test put in
        // the store beforehand, as the tags test does, is therefore handed over before the view
        // loads.
        FinanceData.syncPlugins();
        // The Intent comes from NWebActivity.viewOrder with the document's number and stored id;
        // setup() takes the activity through create, start and resume.
        NWebActivity web = Robolectric.buildActivity(NWebActivity.class,
                NWebActivity.viewOrder(RuntimeEnvironment.getApplication(), Store.str(doc, "number"), FinanceData.id(doc))).setup().get();
        // Waiting on the more button here means every caller gets a view whose document has
        // finished loading.
        more(web);
        return web;
    }

    /** The view's "more" button, once the document has loaded. */
    private static View more(NWebActivity web) {
        View more = web.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right);
        // The more button turns enabled once the document is loaded, so its enabled state is the
        // signal awaited.
        TestApp.await(() -> more.isEnabled() ? Boolean.TRUE : null, "the document loaded");
        return more;
    }

    /** Opens the view's options and taps the one with the label (reopened until a re-read document offers it). */
    private static void option(NWebActivity web, int label) {
        // The resource id is turned into text through ConstantKeyManager, and the sheet is
        // searched for that exact text.
        String text = ConstantKeyManager.INSTANCE.getKeyText(label);
        // Each attempt first waits a second, so the app's click guard takes the tap, and then
        // opens the sheet. A sheet that lacks the option is dismissed, so a later attempt sees the
        // actions of the re-read document. For example, after a part payment the cashier option is
        // offered as order_EditCashier instead.
        View sheet = TestApp.await(() -> {
            FinanceData.pause();
            TestViews.click(more(web));
            // No dialog shown yet: null makes await try again.
            if (shownDialog() == null) {
                return null;
            }
            View shown = FinanceData.dialog();
            if (FinanceData.shows(shown, text)) {
                return shown;
            }
            // Dismissed so the next tap on more opens a fresh sheet instead of finding this stale
            // one.
            shownDialog().dismiss();
            return null;
        }, "the option " + text);
        // The sheet returned is the one that showed the text, so the click lands on that sheet.
        FinanceData.click(sheet, text);
    }

    /**
     * Reads the text of the TextView with this id on the screen; any other kind of view there
     * fails the cast.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the cashier through the option with the label and saves the amounts typed by pay. */
    private static void pay(NWebActivity web, int label, java.util.function.Consumer<CashierActivity> pay) {
        // The cashier must be started by the view's own option, so that the view is the one that
        // later receives its result.
        option(web, label);
        // nextStarted answers null when no CashierActivity was started, which the assertion
        // reports.
        Intent open = TestScreens.nextStarted(CashierActivity.class);
        assertNotNull("the option opens the cashier", open);
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, open).setup().get();
        // Laid out before pay runs, so the rows of the payment ways are bound and can be found by
        // their text.
        FinanceData.layout(cashier.getWindow().getDecorView());
        pay.accept(cashier);
        // The toolbar's right button saves the payment, and the test then waits for the cashier to
        // finish itself.
        TestViews.click(cashier.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));
        TestApp.await(() -> cashier.isFinishing() ? Boolean.TRUE : null, "the payment saved");
        // The cashier's result code and Intent are handed to the view as the answer to the Intent
        // it started, as the system would deliver them.
        shadowOf(web).receiveResult(open, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
    }

    @Test
    public void aPartPaymentLeavesItsDebtAndAnEmptyAmountPaysTheRest() {
        TestApp.main(TestApp.logIn());
        // Two pieces at 50 make a total of 100, with nothing paid.
        JsonObject doc = FinanceData.document("S0001", "50");
        NWebActivity web = view(doc);
        pay(web, R.string.public_cashier, cashier -> {
            // 100.00 unpaid: 2 x 50, less the 0 paid.
            assertEquals("100.00", text(cashier, R.id.tv_unpaid));
            FinanceData.enter(cashier, "Cash", "40");
        });
        // compareTo instead of equals, so 40 and 40.00, which differ only in scale, count as the
        // same amount.
        assertEquals(0, new BigDecimal("40").compareTo(new BigDecimal(Store.str(doc, "paid_price"))));

        // The view reads the document again: it is now partly paid, its cashier an edit of the payment.
        pay(web, R.string.order_EditCashier, cashier -> {
            // The 100 total less the 40 paid leaves 60.00.
            assertEquals("60.00", text(cashier, R.id.tv_unpaid));
            // Nothing typed for another way: it takes what is still owed.
            FinanceData.enter(cashier, "Bank card", "");
            assertEquals("0.00", text(cashier, R.id.tv_unpaid));
        });
        // The 40 paid first plus the 60 taken by the empty amount make the full 100 on the stored
        // row.
        assertEquals(0, new BigDecimal("100").compareTo(new BigDecimal(Store.str(doc, "paid_price"))));
    }

    /** What the app hands the system's share sheet (the chooser it starts). */
    private static Intent shareSheet() {
        // Drains the application's queue of started Intents, skipping anything that is not a
        // chooser. await retries while no chooser has been started yet.
        Intent chooser = TestApp.await(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_CHOOSER.equals(i.getAction())) {
                    return i;
                }
            }
            return null;
        }, "the share sheet");
        // The chooser wraps the real send Intent in EXTRA_INTENT, and that inner Intent is what
        // the tests check.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void theShareSheetGetsTheDocumentsShareLink() {
        TestApp.main(TestApp.logIn());
        JsonObject doc = FinanceData.document("S0001", "50");
        NWebActivity web = view(doc);
        option(web, R.string.Order_multiShareOrder);
        Intent send = shareSheet();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Sharing creates exactly one row in the shares table, and its target is the document's
        // id.
        List<JsonObject> shares = FinanceData.store().table("shares");
        assertEquals(1, shares.size());
        assertEquals(String.valueOf(FinanceData.id(doc)), Store.str(shares.get(0), "target"));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text ends with a space, the server's base URL, share/ and the new share row's id.
        // With a share row of id 1 that is " <baseUrl>share/1".
        assertTrue(text, text.endsWith(" " + ApiServer.current().baseUrl() + "share/" + FinanceData.id(shares.get(0))));
    }

    @Test
    public void theLongPictureIsKeptInTheGalleryAndSharedAsAnImage() {
        TestApp.main(TestApp.logIn());
        NWebActivity web = view(FinanceData.document("S0001", "50"));
        // The phone's gallery: the picture the app puts there is written to this stream.
        ShadowContentResolver media = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The next inserted media row gets id 1, so the picture's URI is known in advance and its
        // output stream can be registered on it.
        media.setNextDatabaseIdForInserts(1);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Whatever the app writes to EXTERNAL_CONTENT_URI/1 lands in gallery.
        media.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);

        option(web, R.string.share_long_pic);
        Intent send = shareSheet();
        assertEquals("image/png", send.getType());
        assertNotNull("the picture is handed over", send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The stand-in draws a document of one line 360 x 110.
        Bitmap kept = BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size());
        assertEquals(360, kept.getWidth());
        assertEquals(110, kept.getHeight());
    }

    @Test
    public void weChatShareWithoutWeChatSaysItIsMissing() {
        TestApp.main(TestApp.logIn());
        NWebActivity web = view(FinanceData.document("S0001", "50"));
        option(web, R.string.Order_WXShareOrder);
        // Waits until any toast is shown; the next line checks that it is the missing-WeChat text.
        TestApp.await(() -> ShadowToast.getTextOfLatestToast(), "the answer");
        assertEquals(ConstantKeyManager.INSTANCE.getKeyText(R.string.un_install_weixin), ShadowToast.getTextOfLatestToast());
    }

    /** A reservation (type 6) of 2 pieces, one shipped. */
    private static JsonObject reservation(String number) {
        // Built from the sale document, so the row holds 2 pieces at 50; type and shipped quantity
        // are then changed on the returned object.
        JsonObject doc = FinanceData.document(number, "50");
        doc.addProperty("type", 6);
        // With 2 ordered and 1 shipped, 1 piece is left unshipped for the completion tests.
        doc.getAsJsonArray("lines").get(0).getAsJsonObject().addProperty("shipped_quantity", "1");
        return doc;
    }

    /** The documents list of a new main screen, laid out, once it lists count documents. */
    private OrderFragment list(int count) {
        // Starts a new main screen from start, so start must already hold the login Intent.
        MainActivity main = TestApp.main(start).get();
        FinanceData.financeTab(main);
        OrderFragment orders = TestApp.await(() -> FinanceData.fragment(main, OrderFragment.class), "OrderFragment");
        // getResultSize is the number of documents the list has loaded; the wait ends when it
        // equals count.
        TestApp.await(() -> orders.getResultSize() == count ? Boolean.TRUE : null, count + " documents listed");
        // Laid out so the rows are bound and searchable.
        FinanceData.layout(orders.getView());
        return orders;
    }

    @Test
    public void aCompletedReservationIsMarkedCompleteInTheList() {
        start = TestApp.logIn();
        TestApp.main(start);
        JsonObject doc = reservation("R0001");
        NWebActivity web = view(doc);
        option(web, R.string.order_completeReserveSale);
        // no_need_just_complete completes the reservation without a follow-up one.
        TestViews.click(button(shownDialog(), web.getString(R.string.no_need_just_complete)));
        TestApp.await(() -> Store.num(doc, "reserve_complete") == 1 ? Boolean.TRUE : null, "the reservation completed");

        // A new main screen loads the list afresh, so the mark reflects the stored
        // reserve_complete of 1.
        OrderFragment orders = list(1);
        // findViewById gives the first match, which is the mark of the only row.
        View mark = orders.getView().findViewById(R.id.reserve_complete);
        assertEquals(View.VISIBLE, mark.getVisibility());
    }

    @Test
    public void completingWithANewReservationCarriesWhatIsLeftUnshipped() {
        start = TestApp.logIn();
        TestApp.main(start);
        JsonObject doc = reservation("R0001");
        NWebActivity web = view(doc);
        option(web, R.string.order_completeReserveSale);
        // Answering need asks for a follow-up reservation, after which the server holds 2 orders.
        TestViews.click(button(shownDialog(), web.getString(R.string.need)));
        TestApp.await(() -> FinanceData.store().table("orders").size() == 2 ? Boolean.TRUE : null, "the new reservation");

        // Index 1 is the row added after the original reservation.
        JsonObject rest = FinanceData.store().table("orders").get(1);
        // 2 ordered less 1 shipped leaves a quantity of 1 on the new reservation.
        assertEquals("1", rest.getAsJsonArray("lines").get(0).getAsJsonObject().get("quantity").getAsString());
        OrderFragment orders = list(2);
        // List rows show the document number prefixed with #.
        assertTrue(FinanceData.shows(orders.getView(), "#" + Store.str(rest, "number")));
    }

    /** The quantity shipped of the document's (only) line. */
    private static String shipped(JsonObject doc) {
        // Reads the first line's shipped_quantity as text; an empty lines array or a missing field
        // throws.
        return doc.getAsJsonArray("lines").get(0).getAsJsonObject().get("shipped_quantity").getAsString();
    }

    @Test
    public void shippingStateMarksAllShippedThenNoneShipped() {
        TestApp.main(TestApp.logIn());
        JsonObject doc = FinanceData.document("S0001", "50");
        NWebActivity web = view(doc);
        option(web, R.string.Order_deliverGoodsState);
        // All shipped sets the line's shipped quantity to the full 2 ordered.
        FinanceData.click(FinanceData.dialog(), ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_allShipped));
        TestApp.await(() -> "2".equals(shipped(doc)) ? Boolean.TRUE : null, "all shipped");

        // The sheet is opened again; option() retries until the re-read document offers the
        // option.
        option(web, R.string.Order_deliverGoodsState);
        FinanceData.click(FinanceData.dialog(), ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_unShopping));
        // None shipped resets the line to 0 and also sets the document's shipping_status to "0".
        TestApp.await(() -> "0".equals(shipped(doc)) ? Boolean.TRUE : null, "none shipped");
        assertEquals("0", Store.str(doc, "shipping_status"));
    }

    @Test
    public void theRemarkTypedIsStoredAndShownNextTime() {
        TestApp.main(TestApp.logIn());
        JsonObject doc = FinanceData.document("S0001", "50");
        NWebActivity web = view(doc);
        option(web, R.string.Order_modifyRemark);
        Intent edit = TestScreens.nextStarted(TextActivity.class);
        assertNotNull("the remark opens the text screen", edit);
        TextActivity text = Robolectric.buildActivity(TextActivity.class, edit).setup().get();
        ((EditText) text.findViewById(R.id.et_text)).setText("Deliver after 5 pm");
        TestViews.click(text.findViewById(R.id.toolbar_right_text));
        // The result is handed back to the view by hand, as in pay.
        shadowOf(web).receiveResult(edit, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        TestApp.await(() -> "Deliver after 5 pm".equals(Store.str(doc, "remark")) ? Boolean.TRUE : null, "the remark stored");
        // Called before the option is opened again, because that second text screen must start
        // from the stored remark.
        RealTime.networkIdle();

        option(web, R.string.Order_modifyRemark);
        Intent again = TestScreens.nextStarted(TextActivity.class);
        // The second text screen is opened with the stored remark as its TEXT_CONTENT extra.
        assertEquals("Deliver after 5 pm", again.getStringExtra(TextActivity.TEXT_CONTENT));
    }

    @Test
    public void editHandsTheDocumentToTheSalesApp() {
        TestApp.main(TestApp.logIn());
        JsonObject doc = FinanceData.document("S0001", "50");
        NWebActivity web = view(doc);
        option(web, R.string.Order_modifyOrder);
        // Edit is started for a result, so it is read from the activity's started-for-result queue
        // instead of through TestScreens.
        Intent edit = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals("net.zennelia.action.order.modify", edit.getAction());
        // The json extra is parsed to check order_id, shop_id and key. 201 is the shop_id that
        // document() stores.
        JsonObject json = com.google.gson.JsonParser.parseString(edit.getStringExtra("json")).getAsJsonObject();
        assertEquals(FinanceData.id(doc), json.get("order_id").getAsLong());
        assertEquals(201, json.get("shop_id").getAsLong());
        assertEquals(DataManager.getInstance().getUserKey(), json.get("key").getAsString());
    }

    @Test
    public void editIsRefusedWithoutTheSalesAppOrWhileAContractIsSigned() {
        TestApp.main(TestApp.logIn());
        JsonObject doc = FinanceData.document("S0001", "50");
        NWebActivity web = view(doc);
        // With checkActivities(true), starting an Intent that no activity resolves fails, as it
        // does when the sales app is not installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        option(web, R.string.Order_modifyOrder);
        // Instead of starting the edit, the app shows the sorry message in a dialog.
        assertEquals(web.getString(R.string.Order_set_sorryAleartmsg), net.zennelia.admin.TestViews.dialogMessage());
        shownDialog().dismiss();

        // A sign_status of "1" is set on the stored row, and a new view is opened so the document
        // is read again with it.
        doc.addProperty("sign_status", "1");
        NWebActivity signing = view(doc);
        option(signing, R.string.Order_modifyOrder);
        assertEquals(web.getString(R.string.this_order_has_e_contract), net.zennelia.admin.TestViews.dialogMessage());
    }

    @Test
    public void cancellingTheRelationFreesTheDocumentFromItsReservation() {
        TestApp.main(TestApp.logIn());
        JsonObject doc = FinanceData.document("S0001", "50");
        // reserve_id 7 ties the document to a reservation; cancelling the relation leaves -1 on
        // the stored row.
        doc.addProperty("reserve_id", 7);
        NWebActivity web = view(doc);
        option(web, R.string.Order_cancelRelation);
        TestApp.await(() -> Store.num(doc, "reserve_id") == -1 ? Boolean.TRUE : null, "the relation cancelled");
    }

    @Test
    public void theTagsChosenAreStoredWithTheDocument() {
        TestApp.main(TestApp.logIn());
        // Tag ids mapped to names, given as the plugin's setting. Choosing Red and Green should
        // store ids 1 and 3.
        JsonObject tags = com.google.gson.JsonParser.parseString("{\"1\":\"Red\",\"2\":\"Blue\",\"3\":\"Green\"}").getAsJsonObject();
        JsonObject plugin = new JsonObject();
        plugin.addProperty("plugins_id", 124);
        plugin.addProperty("name", "Document tags");
        plugin.addProperty("enable", 1);
        plugin.addProperty("toggle_enable", 1);
        plugin.add("setting", tags);
        // Put into the catalog before view(), so it is present when view() syncs the plugins.
        FinanceData.store().insert("plugin_catalog", plugin);
        JsonObject doc = FinanceData.document("S0001", "50");
        NWebActivity web = view(doc);
        option(web, R.string.Order_setLabel);

        Intent choose = TestScreens.nextStarted(ChooseDataActivity.class);
        assertNotNull("the tags to choose from", choose);
        ChooseDataActivity chooser = Robolectric.buildActivity(ChooseDataActivity.class, choose).setup().get();
        FinanceData.layout(chooser.getWindow().getDecorView());
        // Clicks go through FinanceData.click, which pauses first so the three taps are not merged
        // by the click guard.
        FinanceData.click(chooser.getWindow().getDecorView(), "Red");
        FinanceData.click(chooser.getWindow().getDecorView(), "Green");
        FinanceData.click(chooser.getWindow().getDecorView(), ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_QR_sure));
        // The stored tag stays empty until the choice is saved. await returns the first non-empty
        // value, the chosen ids joined by commas: 1,3 for Red and Green.
        assertEquals("1,3", TestApp.await(() -> Store.str(doc, "tag").isEmpty() ? null : Store.str(doc, "tag"), "the tags stored"));
    }

    @Test
    public void theLogisticsLabelIsPrintedOnTheChosenPrinter() {
        TestApp.main(TestApp.logIn());
        // Two printers of the same model, so choosing the second one can be told apart from the
        // first.
        printer("918500001", "thermal80");
        printer("918500002", "thermal80");
        JsonObject doc = FinanceData.document("S0001", "50");
        NWebActivity web = view(doc);
        option(web, R.string.print_logistics_order);
        Intent choose = TestScreens.nextStarted(PrinterActivity.class);
        assertNotNull("the label asks for a printer", choose);
        // The print_type extra tells the printer screen that the job is a logistics label.
        assertEquals("logistics", choose.getStringExtra("print_type"));
        // chooseSecondPrinter builds the printer screen's answer, which is delivered to the view
        // with RESULT_OK.
        shadowOf(web).receiveResult(choose, Activity.RESULT_OK, TestScreens.chooseSecondPrinter(choose));

        // Waits until print_jobs holds a row and returns the whole table.
        List<JsonObject> jobs = TestApp.await(() -> {
            List<JsonObject> found = FinanceData.store().table("print_jobs");
            return found.isEmpty() ? null : found;
        }, "the print job");
        // The job goes to the chosen printer's serial as a shipping_tag for this document.
        assertEquals("918500002", Store.str(jobs.get(0), "sn"));
        assertEquals("shipping_tag", Store.str(jobs.get(0), "kind"));
        assertEquals(String.valueOf(FinanceData.id(doc)), Store.str(jobs.get(0), "doc_id"));
    }

    /** The Dart page the Intent opens and the parameters it hands over. */
    private static java.util.Map<?, ?> dartPage(String route) {
        // Waits for a started FlutterContainerActivity. The route comes in FlutterBoostActivity's
        // EXTRA_URL, the parameters in EXTRA_URL_PARAM.
        Intent page = TestApp.await(() -> TestScreens.nextStarted(FlutterContainerActivity.class), "the page " + route);
        assertEquals(route, page.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        // The parameters travel as a serialized Map, read back as Map<?, ?>.
        return (java.util.Map<?, ?>) page.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM);
    }

    @Test
    public void theExcelShareHandsTheDocumentToItsDartPage() {
        TestApp.main(TestApp.logIn());
        JsonObject doc = FinanceData.document("S0001", "50");
        NWebActivity web = view(doc);
        option(web, R.string.share_excel);
        java.util.Map<?, ?> params = dartPage("/share_excel");
        // The Dart page gets the document id as a string, not a number.
        assertEquals(String.valueOf(FinanceData.id(doc)), params.get("docId"));
        assertEquals("saleOrderDetail", params.get("type"));
    }

    @Test
    public void anElectronicContractNeedsTheCompanysSignatureAuthorisation() {
        TestApp.main(TestApp.logIn());
        JsonObject doc = FinanceData.document("S0001", "50");
        NWebActivity web = view(doc);
        option(web, R.string.start_electronic_contract);
        // Without a signature authorisation for the company, the option opens the /browser page.
        dartPage("/browser");

        JsonObject auth = new JsonObject();
        auth.addProperty("company_id", FinanceData.COMPANY);
        // The expiry is a day (86400 seconds) after now, in seconds like the other stored times.
        auth.addProperty("expire", System.currentTimeMillis() / 1000 + 86400);
        FinanceData.store().insert("contract_auths", auth);
        option(web, R.string.start_electronic_contract);
        // With the authorisation stored, the same option opens /share_excel, with the document's
        // id and type contractSign.
        java.util.Map<?, ?> params = dartPage("/share_excel");
        assertEquals(String.valueOf(FinanceData.id(doc)), params.get("docId"));
        assertEquals("contractSign", params.get("type"));
    }
}
