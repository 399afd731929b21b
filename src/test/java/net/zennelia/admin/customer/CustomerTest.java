/*
 * Drives the customer screens under Robolectric against ApiServer, with every test logged in by
 * setUp and the app stopped by tearDown. Data goes in either through posts to the server's
 * customer/create route or as JSON rows written straight into its store tables. Screens open from
 * a tap or from a hand-built Intent; the test picks up each started Intent with
 * TestScreens.nextStarted and builds that activity itself. Waits use TestApp.await with suppliers
 * that return null until the wanted view or state appears, and the main looper is idled after taps
 * so posted work runs. Results are checked both on screen and in the stored rows.
 */
package net.zennelia.admin.customer;

import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.clickRow;
import static net.zennelia.admin.TestViews.dialogMessage;
import static net.zennelia.admin.TestViews.enc;
import static net.zennelia.admin.TestViews.find;
import static net.zennelia.admin.TestViews.findAll;
import static net.zennelia.admin.TestViews.inList;
import static net.zennelia.admin.TestViews.post;
import static net.zennelia.admin.TestViews.shown;
import static net.zennelia.admin.TestViews.slide;
import static net.zennelia.admin.TestViews.syncPlugins;
import static net.zennelia.admin.TestViews.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.core.GuideLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.customer.CustomerDebtHistoryActivity;
import net.zennelia.admin.module.customer.CustomerDetailActivity;
import net.zennelia.admin.module.customer.CustomerEditActivity;
import net.zennelia.admin.module.customer.CustomerFragment;
import net.zennelia.admin.module.customer.CustomerInfoActivity;
import net.zennelia.admin.module.customer.checkout.CheckoutActivity;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.shop.ShopSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.apiserver.ApiServer;

/** Customers: the client tab and its drawer's client group, creating one, the detail hub, its basic info and debt history, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

    /**
     * Launch Intent from the log-in, kept so each test can bring up MainActivity with TestApp.main
     * and reach its tabs.
     */
    private Intent main;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from a fresh logged-in session whose main
        // Intent is in the field.
        main = TestApp.logIn();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so app state does not carry over into the
        // next test.
        TestApp.stop();
    }

    @Test
    public void clientTabListsTheStoredCustomers() {
        // Both customers are created through the server route, so the tab's own load must list
        // both of them.
        addCustomer("Harbor Boutique", "13911112222");
        addCustomer("Maple Street Shop", "13933334444");

        View list = tab(TestApp.main(main).get(), CustomerFragment.class).getView().findViewById(R.id.list);
        // The first name is awaited because the list fills asynchronously; the second is then
        // checked without a further wait.
        TestApp.await(() -> inList(list, "Harbor Boutique"), "first customer in the list");
        assertNotNull(inList(list, "Maple Street Shop"));
    }

    @Test
    public void theDrawersClientGroupListsThatGroupsCustomers() {
        addCustomer("Harbor Boutique", "13911112222"); // the group of the staff's shop, 501
        // Posted directly rather than through addCustomer so it can carry client_group_id 502, a
        // group other than 501, the group of the staff's shop; err 0 means the server accepted it.
        assertEquals(0, post("customer/create", "type=1&name=" + enc("Maple Street Shop") + "&phone=13933334444&client_group_id=502")
                .get("err").getAsInt());
        // A filter scene for the clientList key, stored in the filters table, gives the drawer a
        // group selector whose two options map the group names to 502 and 501.
        JsonObject scene = new JsonObject();
        scene.addProperty("bi_key", "clientList");
        scene.add("definition", JsonParser.parseString("{\"filter\":{\"client_group_id\":{\"selectName\":\"Group\",\"selectKey\":"
                + "\"client_group_id\",\"selectType\":2,\"options\":[{\"optionName\":\"East Market Stall\",\"optionKey\":\"502\"},"
                + "{\"optionName\":\"Main Store\",\"optionKey\":\"501\"}]}}}"));
        ApiServer.current().store().insert("filters", scene);

        MainActivity activity = TestApp.main(main).get();
        View list = tab(activity, CustomerFragment.class).getView().findViewById(R.id.list);
        TestApp.await(() -> inList(list, "Harbor Boutique"), "the customers");
        // The toolbar's home item opens the drawer, and slide drives the drawer's slide so its
        // rows are laid out and can be tapped.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        slide(activity.getDrawerLayout(), true);
        RecyclerView drawerList = activity.findViewById(R.id.recyclerView);
        // The row at position 0 is tapped first, then the layout_item of the row at position 2;
        // the wait at the end checks that this choice filtered the list to group 502.
        click(shown(drawerList, 0));
        click(shown(drawerList, 2).findViewById(R.id.layout_item));
        shadowOf(Looper.getMainLooper()).idle();
        activity.getDrawerLayout().closeDrawers();
        slide(activity.getDrawerLayout(), false);
        // Passes only when Maple Street Shop (group 502) is listed and Harbor Boutique (group 501)
        // is gone, so a list that merely gained the second customer does not satisfy it.
        TestApp.await(() -> inList(list, "Maple Street Shop") != null && inList(list, "Harbor Boutique") == null
                ? Boolean.TRUE : null, "the group's customers");
    }

    @Test
    public void createFormSavesTheNewCustomerAndItsHubShowsTheDayItWasCreated() {
        CustomerEditActivity form = openCreateForm();
        // The spaces around the name test trimming: the store lookup below matches the exact name
        // without them.
        type(form, R.string.Name, "  Riverside Kids  ");
        type(form, R.string.Client_info_phone, "13955556666");
        save(form);

        // The form finishes only after the save, so finishing marks the end of the create round
        // trip.
        TestApp.await(() -> form.isFinishing() ? Boolean.TRUE : null, "the form closes after saving");
        JsonObject stored = storedCustomer("Riverside Kids");
        assertNotNull("the trimmed name is stored", stored);
        assertEquals("13955556666", stored.get("phone").getAsString());
        // The form saves a customer of type 1, the same type that addCustomer posts.
        assertEquals("1", stored.get("type").getAsString());
        // The current day formatted as a four-digit year, two-digit month and two-digit day joined
        // by hyphens, in the default locale; the hub's creation field is compared with this text.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
        TextView created = openHub("Riverside Kids").findViewById(R.id.tv_create_time);
        TestApp.await(() -> today.equals(created.getText().toString()) ? Boolean.TRUE : null, "the hub's creation day " + today);
    }

    @Test
    public void createFormRefusesAMissingNameAndAsksBeforeReusingAPhone() {
        addCustomer("Harbor Boutique", "13911112222");
        CustomerEditActivity form = openCreateForm();

        // Only the phone is filled in, so the first save stops on the missing name.
        type(form, R.string.Client_info_phone, "13911112222");
        save(form);
        // The dialog must show the form's own Client_enterName string; it is dismissed so the next
        // save can show a fresh dialog.
        assertEquals(form.getString(R.string.Client_enterName), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();

        // A 7-digit phone is refused before anything is sent.
        type(form, R.string.Name, "Second Harbor");
        // Seven digits, shorter than the eleven-digit phones used everywhere else in this class.
        type(form, R.string.Client_info_phone, "1391111");
        save(form);
        assertEquals(form.getString(R.string.Client_enterTelPhoneNum), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // The phone of a stored customer: the server refuses, the form asks, going on saves anyway.
        type(form, R.string.Client_info_phone, "13911112222");
        save(form);
        // Waits for the confirmation AlertDialog the form shows after the server refuses the
        // duplicate phone; the supplier gives null until such a dialog is showing.
        AlertDialog ask = TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() ? (AlertDialog) ShadowDialog.getLatestDialog() : null,
                "duplicate phone prompt");
        // Nothing named Second Harbor is stored yet, so the refused attempt saved nothing.
        assertNull(storedCustomer("Second Harbor"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the save guard takes one tap in 500 ms
        // The positive button sends the save again; the form then finishes and the store holds the
        // second customer with the reused phone.
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        TestApp.await(() -> form.isFinishing() ? Boolean.TRUE : null, "saved after confirming");
        assertEquals("13911112222", storedCustomer("Second Harbor").get("phone").getAsString());
    }

    @Test
    public void detailHubAndDebtHistoryShowTheDebtOfTheStoredDocumentsAndItsBackArrowLeaves() {
        // The returned cid ties the two orders below to this customer.
        long id = addCustomer("Harbor Boutique", "13911112222");
        // Debt per document is total minus paid: 100.00 - 30.00 = 70.00 for XS-0001 and 50.00 - 0
        // = 50.00 for XS-0002, so the hub should show 120.00.
        addOrder(id, "XS-0001", "100.00", "30.00", 2);
        addOrder(id, "XS-0002", "50.00", "0", 1);

        CustomerInfoActivity hub = openHub("Harbor Boutique");
        ListView sections = hub.findViewById(R.id.list);
        // inList finds the view holding 120.00 and rowOf climbs from it to the ListView's direct
        // child; the supplier stays null until that row exists.
        View debtRow = TestApp.await(() -> rowOf(sections, inList(sections, "120.00")), "debt 120.00 on the hub");

        // An item click needs the row's adapter position, which getPositionForView gives for the
        // child view.
        sections.performItemClick(debtRow, sections.getPositionForView(debtRow), 0);
        Intent select = TestScreens.nextStarted(ShopSelectActivity.class);
        assertNotNull("the debt row opens the shop choice", select);
        // ShopSelectActivity is built from the captured Intent so it runs its own choice; with a
        // single client group it starts the debt history itself, and the next read picks that
        // start up.
        Robolectric.buildActivity(ShopSelectActivity.class, select).setup();
        Intent historyIntent = TestScreens.nextStarted(CustomerDebtHistoryActivity.class);
        assertNotNull("a single client group goes straight to the debt history", historyIntent);

        CustomerDebtHistoryActivity history = Robolectric.buildActivity(CustomerDebtHistoryActivity.class, historyIntent)
                .setup().get();
        // The total in tv_debt must equal the same 120.00 that the hub showed.
        TestApp.await(() -> "120.00".equals(((TextView) history.findViewById(R.id.tv_debt)).getText().toString())
                ? Boolean.TRUE : null, "total debt 120.00");
        View documents = history.findViewById(R.id.list);
        // Document numbers are shown with a leading #, so the search text carries it too.
        TestApp.await(() -> inList(documents, "#XS-0001"), "first document");
        assertNotNull(inList(documents, "#XS-0002"));
        // The toolbar's left icon is the back arrow; the test checks that the screen is finishing
        // right after the click, without idling.
        click(history.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_left));
        assertTrue("the back arrow leaves the debt history", history.isFinishing());
    }

    @Test
    public void checkoutFromTheHubPaysTheOldestDebtFirst() {
        // The same two documents as in the debt test: 70.00 owed on XS-0001 from two days ago and
        // 50.00 on XS-0002 from one day ago.
        long id = addCustomer("Harbor Boutique", "13911112222");
        addOrder(id, "XS-0001", "100.00", "30.00", 2);
        addOrder(id, "XS-0002", "50.00", "0", 1);
        CustomerInfoActivity hub = openHub("Harbor Boutique");

        // The cash button starts CheckoutActivity; the looper is idled so that start is recorded
        // before it is read.
        click(hub.findViewById(R.id.btn_cash));
        shadowOf(Looper.getMainLooper()).idle();
        Intent checkoutIntent = TestScreens.nextStarted(CheckoutActivity.class);
        assertNotNull("the cash button opens the checkout", checkoutIntent);
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, checkoutIntent).setup().get();
        // The payment methods load asynchronously, so the ListView is returned only once its
        // adapter has at least one row.
        ListView ways = TestApp.await(() -> {
            ListView lv = checkout.findViewById(R.id.lv);
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 0 ? lv : null;
        }, "payment methods");

        // Picking the first payment method opens an amount dialog whose first EditText takes the
        // sum.
        ways.performItemClick(ways.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog amount = (AlertDialog) ShadowDialog.getLatestDialog();
        // 80 is paid against 120.00 of debt, an amount that has to be split across both documents.
        findAll(amount.getWindow().getDecorView(), EditText.class).get(0).setText("80");
        click(amount.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();

        // The toolbar's right text confirms the checkout, and a final AlertDialog asks before
        // paying.
        click(checkout.findViewById(R.id.dk_toolbar).findViewById(R.id.tv_right));
        shadowOf(Looper.getMainLooper()).idle();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Oldest first: XS-0001, two days old, takes 70 of the 80 and reaches its full 100.00; the
        // remaining 10 goes to XS-0002, whose paid amount becomes 10.00.
        TestApp.await(() -> "100.00".equals(paid("XS-0001")) ? Boolean.TRUE : null, "the older document settled first");
        assertEquals("10.00", paid("XS-0002"));
    }

    @Test
    public void basicInfoFromTheHubListsTheStoredFields() {
        // Posted directly rather than through addCustomer so the customer also has an email; the
        // answer is not checked here.
        post("customer/create", "type=1&name=" + enc("Harbor Boutique") + "&phone=13911112222&email=" + enc("buy@harbor.example"));
        CustomerInfoActivity hub = openHub("Harbor Boutique");
        // The hub row labelled Client_detailedInformation opens CustomerDetailActivity through the
        // helper in CustomerHistoryTest.
        CustomerDetailActivity detail = CustomerHistoryTest.open(hub, hub.getString(R.string.Client_detailedInformation),
                CustomerDetailActivity.class);

        View fields = detail.findViewById(R.id.recyclerView);
        TestApp.await(() -> inList(fields, "13911112222"), "the phone");
        assertNotNull(inList(fields, "buy@harbor.example"));
        // Besides the values, the Email label must be listed, so the field appears with its
        // caption.
        assertNotNull(inList(fields, detail.getString(R.string.Email)));
    }

    @Test
    public void theReplenishmentCategoryGuideOfTheEditFormSetsTheCustomersCategory() {
        long id = addCustomer("Harbor Boutique", "13911112222");
        // A category of type client_cat5 for company 101; client_cat5 is also the key the edit
        // form's category row is looked up by below.
        JsonObject category = new JsonObject();
        category.addProperty("company_id", 101);
        category.addProperty("type", "client_cat5");
        category.addProperty("name", "Weekly restock");
        ApiServer.current().store().insert("categories", category);
        // The replenishment tool (plugin 191) on, handed over as the Dart side does.
        for (String table : new String[]{"plugin_catalog", "company_plugins"}) {
            // Every row for plugin 191 in both tables is switched on; syncPlugins and a fresh main
            // screen follow, and the wait below confirms that the client_cat5 categories reached
            // DataManager.
            for (JsonObject p : ApiServer.current().store().select(table, r -> r.get("plugins_id").getAsInt() == 191)) {
                p.addProperty("enable", 1);
            }
        }
        syncPlugins();
        TestApp.main(main);
        TestApp.await(() -> DataManager.getInstance().getCategories("client_cat5").isEmpty() ? null : Boolean.TRUE, "the categories");

        // As the hub's category guide opens the edit form (PluginCheckHelper.toCustomerEdit, guide mode 2).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerEditActivity.class);
        // The json extra carries only the customer's id; together with guide_mode 2 it makes the
        // form show the category guide over the existing customer.
        intent.putExtra("json", "{\"id\":" + id + "}");
        intent.putExtra("guide_mode", 2);
        CustomerEditActivity edit = Robolectric.buildActivity(CustomerEditActivity.class, intent).setup().get();
        View decor = edit.getWindow().getDecorView();
        // The guide is a GuideLayout inside the window's decor view; the supplier returns null
        // until one exists.
        GuideLayout guide = TestApp.await(() -> findAll(decor, GuideLayout.class).isEmpty() ? null : findAll(decor, GuideLayout.class).get(0),
                "the category guide");
        // The category row is found by the alias that DataManager gives client_cat5, then climbed
        // to the RecyclerView's direct child so the row's full bounds are used.
        View row = find(edit.findViewById(R.id.list), DataManager.getInstance().getAlias("client_cat5"));
        assertNotNull("the category row shows under the guide", row);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // A tap on the highlighted row opens the category choice.
        int[] at = new int[2];
        // The guide lies over the form and receives the touches, so the tap goes to the guide at
        // the row's centre in guide coordinates: the row's window position minus the guide's, plus
        // half the row's size. A row at window (0, 400), 1080 by 120, under a guide at (0, 0) is
        // tapped at (540, 460).
        int[] origin = new int[2];
        row.getLocationInWindow(at);
        guide.getLocationInWindow(origin);
        // A down event followed by an up event makes one tap; each obtained event is recycled
        // after dispatch.
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(0, 0, action,
                    at[0] - origin[0] + row.getWidth() / 2f, at[1] - origin[1] + row.getHeight() / 2f, 0);
            guide.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The category choice opens as an AlertDialog list and its first item is picked; the
        // assertion at the end expects that item to be the Weekly restock category.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        save(edit);

        TestApp.await(() -> edit.isFinishing() ? Boolean.TRUE : null, "the form closes after saving");
        // The expected id is read from the category object after it was inserted, and it must
        // match the customer's stored cat5_id.
        assertEquals(category.get("id").getAsString(), storedCustomer("Harbor Boutique").get("cat5_id").getAsString());
    }

    // ---- the app's screens ----

    /** The detail hub of the stored customer, opened by a tap on its row in the client tab. */
    private CustomerInfoActivity openHub(String name) {
        // The hub is reached the way a user reaches it: the tab's list must show the row, a tap
        // starts CustomerInfoActivity, and the captured Intent is built into the activity that is
        // returned.
        CustomerFragment tab = tab(TestApp.main(main).get(), CustomerFragment.class);
        View row = TestApp.await(() -> inList(tab.getView().findViewById(R.id.list), name), "customer row");
        clickRow(row);
        Intent hubIntent = TestScreens.nextStarted(CustomerInfoActivity.class);
        assertNotNull("a tap on the customer opens the detail hub", hubIntent);
        return Robolectric.buildActivity(CustomerInfoActivity.class, hubIntent).setup().get();
    }

    /** The create form as the client tab opens it (CustomerFragment.createClient) for a new customer. */
    private CustomerEditActivity openCreateForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerEditActivity.class);
        // is_create_customer puts the form into create mode.
        intent.putExtra("is_create_customer", true);
        intent.putExtra("customer.shop.id", 0L); // the client group the Flutter group picker would give
        CustomerEditActivity form = Robolectric.buildActivity(CustomerEditActivity.class, intent).setup().get();
        // Idling runs the form's posted setup work so its rows exist before type looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /** Types into the row of the form labelled with the string. */
    private static void type(Activity form, int label, String text) {
        // The label's view is found first, then its ancestors are climbed until one contains the
        // row's text2 EditText.
        View row = inList(form.findViewById(R.id.list), form.getString(label));
        assertNotNull("row " + form.getString(label), row);
        while (row.findViewById(R.id.text2) == null) {
            row = (View) row.getParent();
        }
        ((EditText) row.findViewById(R.id.text2)).setText(text);
        // Idling lets the form's text watchers and posted updates run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(CustomerEditActivity form) {
        // The app takes one tap a second (a throttle on real time, a guard on the clock of the looper).
        net.zennelia.admin.RealTime.timersDue(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(form.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Climbs from a view to the ancestor whose parent is the list, which is the list's child row;
     * a null start or a view outside the list gives null, so an await on it keeps waiting.
     */
    static View rowOf(ListView list, View inside) {
        View row = inside;
        while (row != null && row.getParent() != list) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row;
    }

    // ---- the stand-in ----

    private static String paid(String number) {
        // The first order with that number is read; its paid_price string is rescaled to two
        // decimals, so a stored "0" reads as "0.00" and "100" as "100.00". setScale(2) without a
        // rounding mode throws if digits would be lost.
        List<JsonObject> rows = ApiServer.current().store().select("orders", d -> number.equals(d.get("number").getAsString()));
        return new java.math.BigDecimal(rows.get(0).get("paid_price").getAsString()).setScale(2).toPlainString();
    }

    /** Adds a customer through the stand-in's customer/create route; returns its id. */
    private static long addCustomer(String name, String phone) {
        // Posts a type 1 customer with a name and phone; a non-zero err fails the test with the
        // whole answer as the message.
        JsonObject answer = post("customer/create", "type=1&name=" + enc(name) + "&phone=" + phone);
        assertEquals(answer.toString(), 0, answer.get("err").getAsInt());
        // cid is the id of the new client row, which addOrder needs.
        return answer.get("cid").getAsLong();
    }

    /** A document of the customer (no stand-in route creates one: sales are made in other screens); SupplierTest adds them too. */
    static void addOrder(long clientId, String number, String total, String paid, int daysAgo) {
        // The customer's row supplies the company and name copied into the document, so it must
        // already exist in the clients table.
        JsonObject client = ApiServer.current().store().byId("clients", clientId);
        JsonObject d = new JsonObject();
        d.addProperty("company_id", client.get("company_id").getAsLong());
        d.addProperty("client_id", clientId);
        d.addProperty("client_name", client.get("name").getAsString());
        // Shop 201 and type 1 are fixed for every document added here.
        d.addProperty("shop_id", 201);
        d.addProperty("type", 1);
        d.addProperty("number", number);
        d.addProperty("total_price", total);
        d.addProperty("paid_price", paid);
        // ctime is in seconds, daysAgo days before now: two days back subtracts 172800 seconds,
        // which is what makes XS-0001 older than XS-0002 in the checkout test.
        d.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000 - daysAgo * 86400L));
        ApiServer.current().store().insert("orders", d);
    }

    private static JsonObject storedCustomer(String name) {
        // Rows without a name are skipped before the exact comparison; the first match is
        // returned, or null when there is none.
        List<JsonObject> rows = new ArrayList<>(ApiServer.current().store().select("clients",
                c -> c.has("name") && name.equals(c.get("name").getAsString())));
        return rows.isEmpty() ? null : rows.get(0);
    }
}
