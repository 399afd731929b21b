/*
 * Each test logs in, seeds data in the ApiServer's store either by inserting rows directly or
 * through post() to its routes, and then drives the real screens. A tap that starts a screen is
 * caught with TestScreens.nextStarted, and the activity is then built from that Intent with
 * Robolectric, so one screen leads to the next only through recorded Intents. TestApp.await polls
 * a lambda until it gives something non-null, and that value is what it returns. The app lets its
 * buttons take one tap a second, so pause() runs before a tap that follows another. The main
 * Intent from setUp is shared by every helper that reaches the client tab.
 */
package net.zennelia.admin.customer;

import static net.zennelia.admin.TestViews.button;
import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.clickRow;
import static net.zennelia.admin.TestViews.dialogMessage;
import static net.zennelia.admin.TestViews.enc;
import static net.zennelia.admin.TestViews.find;
import static net.zennelia.admin.TestViews.inList;
import static net.zennelia.admin.TestViews.pick;
import static net.zennelia.admin.TestViews.post;
import static net.zennelia.admin.TestViews.shownDialog;
import static net.zennelia.admin.TestViews.syncPlugins;
import static net.zennelia.admin.TestViews.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.flutter.embedding.engine.dart.DartExecutor;

import net.zennelia.admin.R;
import net.zennelia.admin.RealTime;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.customer.CustomerAddAddressActivity;
import net.zennelia.admin.module.customer.CustomerDetailActivity;
import net.zennelia.admin.module.customer.CustomerEditActivity;
import net.zennelia.admin.module.customer.CustomerImportActivity;
import net.zennelia.admin.module.customer.CustomerImportAddressBookActivity;
import net.zennelia.admin.module.customer.CustomerFragment;
import net.zennelia.admin.module.customer.CustomerInfoActivity;
import net.zennelia.admin.module.customer.DefectiveHistoryActivity;
import net.zennelia.admin.module.customer.StatementActivity;
import net.zennelia.admin.module.customer.StatementHistoryActivity;
import net.zennelia.admin.module.customer.StatementPreviewActivity;
import net.zennelia.admin.module.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;

import stub.apiserver.ApiServer;

/**
 * A supplier's defective goods history (and its search) from the detail hub, a new customer's
 * addresses, contacts imported from the address book, and the bill preview of a chosen template,
 * against the stand-in. (The company query, QueryCompanyInfoActivity, opens only in the foreign
 * build: AppTypeUtils.isForeign() is false here.)
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddressTest {

    /**
     * The Intent of the logged-in main screen; openHub, openSupplierHub and createChoice rebuild
     * the main activity from it.
     */
    private Intent main;

    @Before
    public void setUp() {
        // Runs before each test, so every test starts logged in.
        main = TestApp.logIn();
    }

    @After
    public void tearDown() {
        // Runs after each test and stops what TestApp started, even when the test failed.
        TestApp.stop();
    }

    @Test
    public void defectiveHistoryCountsTheSuppliersGoodsReturnedAgainstSoldAndItsSearchKeepsToTheSupplier() {
        // Both plugins are turned on before the hub opens, and the defective-history row is then
        // looked for in it.
        enablePlugin(134, "Suppliers");
        enablePlugin(259, "Defective goods warehouse");
        // Type 2 makes these two suppliers; Harbor Boutique, type 1, is a customer.
        long north = addClient(2, "Northwind Fabrics", "13977778888");
        long delta = addClient(2, "Delta Buttons", "13966667777");
        long harbor = addClient(1, "Harbor Boutique", "13911112222");
        long shirt = addGoods("TS-100");
        long jacket = addGoods("JK-200");
        long coat = addGoods("CT-300");
        // Purchases: 20 shirts and 10 jackets from Northwind, 5 coats from Delta.
        document(north, 2, shirt, "20", jacket, "10");
        document(delta, 2, coat, "5");
        // Sales to the customer: 8 shirts, 4 jackets, 3 coats; the next document returns 2 shirts
        // and 1 coat through its negative quantities.
        document(harbor, 1, shirt, "8", jacket, "4", coat, "3");
        document(harbor, 1, shirt, "-2", coat, "-1");

        CustomerInfoActivity hub = openSupplierHub("Northwind Fabrics");
        DefectiveHistoryActivity history = CustomerHistoryTest.open(hub, ConstantKeyManager.INSTANCE.getKeyText(R.string.defective_product_history),
                DefectiveHistoryActivity.class);

        ListView list = history.findViewById(R.id.list);
        View shirtRow = CustomerTest.rowOf(list, TestApp.await(() -> inList(list, "TS-100"), "the supplier's goods"));
        // Shirt: 2 returned against 8 sold, and 2 / 8 = 25.00%.
        assertEquals("2", ((TextView) shirtRow.findViewById(R.id.tv_defective_quantity)).getText().toString());
        assertEquals("8", ((TextView) shirtRow.findViewById(R.id.tv_sale_quantity)).getText().toString());
        assertEquals("25.00%", ((TextView) shirtRow.findViewById(R.id.tv_defective_rate)).getText().toString());
        assertNotNull(inList(list, "JK-200"));
        // The coat was bought from Delta, so its sale and return stay out of Northwind's history.
        assertNull("another supplier's goods are not listed", inList(list, "CT-300"));
        // The totals cover only Northwind's goods: returned 2 (shirts only, no jacket returned),
        // sold 8 + 4 = 12, and 2 / 12 = 16.67% to two places.
        assertEquals("2", total(list, R.id.tv_total_defective));
        assertEquals("12", total(list, R.id.tv_total_sale));
        assertEquals("16.67%", total(list, R.id.tv_total_rate));

        // The toolbar's search: "T" is in TS-100 and CT-300, only the supplier's own is found.
        pause();
        // pause() runs first because the throttle would drop a tap that comes too soon after the
        // earlier ones.
        click(history.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));
        // Idling lets the click's startActivity run, so that nextStarted can find the Intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent searchIntent = TestScreens.nextStarted(SearchActivity.class);
        assertNotNull("the toolbar search opens the search", searchIntent);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        // The header appears only when the search is opened from the defective history, which
        // shows the Intent carries that mode.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_defective_history_header).getVisibility());
        ((EditText) search.findViewById(R.id.et_search)).setText("T");
        RecyclerView found = search.findViewById(R.id.list);
        // Setting the text starts the search; the adapter may be null or empty until the answer
        // arrives, so this polls.
        TestApp.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0 ? Boolean.TRUE : null, "goods found");
        // "T" is in TS-100 and CT-300, but only one row is found, because the coat is Delta's.
        assertEquals(1, found.getAdapter().getItemCount());
        View foundRow = net.zennelia.admin.TestViews.shown(found, 0);
        // The found row shows the same figures as the history row: 2 returned, 25.00%.
        assertEquals("TS-100", ((TextView) foundRow.findViewById(R.id.item_ref)).getText().toString());
        assertEquals("2", ((TextView) foundRow.findViewById(R.id.tv_defect_quantity)).getText().toString());
        assertEquals("25.00%", ((TextView) foundRow.findViewById(R.id.tv_defect_rate)).getText().toString());
    }

    @Test
    public void twoAddressesAreSavedDefaultFirstShowInTheHubAndOneDeletedInTheEditFormGoes() {
        CustomerEditActivity form = openCreateForm();
        // type() finds the base-info row by its label and writes into that row's text2 field.
        type(form, R.string.Name, "Riverside Kids");
        // The tab has to be on the address page before addAddress, because the add button tapped
        // there is on that page.
        RecyclerView addresses = addressPage(form);

        addAddress(form, "Anna Berg", "13900001111", "12 Quay Road");
        addAddress(form, "Ben Holt", "13900002222", "7 Mill Lane");
        // Both addresses were handed back by the address screen as it closed.
        assertEquals(2, addresses.getAdapter().getItemCount());
        View second = TestApp.await(() -> inList(addresses, "Ben Holt"), "the second address");
        // Walking up from the text view to the RecyclerView's direct child gives the whole row, so
        // the checkbox lookup that follows stays inside Ben Holt's row.
        while (second.getParent() != addresses) {
            second = (View) second.getParent();
        }
        // Ticking "default" on the second moves it to the top.
        click((CheckBox) second.findViewById(R.id.cb_default));
        shadowOf(Looper.getMainLooper()).idle();
        // The save sends the name and both addresses; the form finishes only after that.
        save(form);

        TestApp.await(() -> form.isFinishing() ? Boolean.TRUE : null, "the form closes after saving");
        java.util.List<JsonObject> list = storedAddresses("Riverside Kids");
        // Each address in address_info is one entry, and the list keeps the order of the stored
        // entries.
        assertEquals(2, list.size());
        // Ben Holt, ticked as default, is stored first.
        assertEquals("Ben Holt", list.get(0).get("company_name").getAsString());
        assertEquals("7 Mill Lane", list.get(0).get("address").getAsString());
        // The default flag is stored as the string "1" for the default address and "0" for the
        // other.
        assertEquals("1", list.get(0).get("default").getAsString());
        assertEquals("Anna Berg", list.get(1).get("company_name").getAsString());
        assertEquals("0", list.get(1).get("default").getAsString());

        // The hub opens; its basic info lists both addresses.
        CustomerInfoActivity hub = openHub("Riverside Kids");
        // The title comes from the app's own resources here, not from ConstantKeyManager as the
        // other hub rows do.
        CustomerDetailActivity detail = CustomerHistoryTest.open(hub, hub.getString(R.string.Client_detailedInformation),
                CustomerDetailActivity.class);
        View fields = detail.findViewById(R.id.recyclerView);
        // Waiting for the default address makes sure the fields have loaded before the second
        // address is checked.
        TestApp.await(() -> inList(fields, "Ben Holt"), "the default address");
        assertNotNull(inList(fields, "12 Quay Road"));

        // The edit form lists both; one deleted there and saved, the stored customer keeps the other.
        click(hub.findViewById(R.id.dk_toolbar).findViewById(R.id.tv_right));
        // The hub's right toolbar text starts the edit form for this customer.
        Intent editIntent = TestScreens.nextStarted(CustomerEditActivity.class);
        assertNotNull("the hub's modify opens the edit form", editIntent);
        CustomerEditActivity edit = Robolectric.buildActivity(CustomerEditActivity.class, editIntent).setup().get();
        RecyclerView editAddresses = addressPage(edit);
        // The edit form loads the addresses from the server; deleting before both are in would
        // race that load.
        TestApp.await(() -> editAddresses.getAdapter().getItemCount() == 2 ? Boolean.TRUE : null, "both addresses in the form");
        // pick() takes the delete entry on Anna Berg's row, and the adapter drops that row at
        // once.
        pick(TestApp.await(() -> inList(editAddresses, "Anna Berg"), "Anna Berg's row"), R.string.Login_Admin_delete);
        assertEquals(1, editAddresses.getAdapter().getItemCount());
        save(edit);
        // The store is polled, because the save returns before the server has taken the change.
        TestApp.await(() -> storedAddresses("Riverside Kids").size() == 1 ? Boolean.TRUE : null, "the deleted address gone");
        assertEquals("Ben Holt", storedAddresses("Riverside Kids").get(0).get("company_name").getAsString());
    }

    @Test
    public void anAddressDeletedAfterASaveThatFailedIsDeletedToo() {
        // The customer is created through the route with two addresses and no phone; the
        // address_info array is URL-encoded with enc().
        post("customer/create", "type=1&name=" + enc("Lakeside Toys") + "&address_info=" + enc("[{\"company_name\":\"Anna Berg\","
                + "\"address\":\"12 Quay Road\"},{\"company_name\":\"Ben Holt\",\"address\":\"7 Mill Lane\"}]"));
        CustomerInfoActivity hub = openHub("Lakeside Toys");
        click(hub.findViewById(R.id.dk_toolbar).findViewById(R.id.tv_right));
        Intent editIntent = TestScreens.nextStarted(CustomerEditActivity.class);
        assertNotNull("the hub's modify opens the edit form", editIntent);
        CustomerEditActivity edit = Robolectric.buildActivity(CustomerEditActivity.class, editIntent).setup().get();
        // The base-info page has loaded once its name row shows the stored name.
        TestApp.await(() -> inList(edit.findViewById(R.id.list), "Lakeside Toys"), "the loaded form");
        // A phone too short: the save is refused.
        type(edit, R.string.Client_info_phone, "1380013");
        // A seven-digit phone is refused before anything is sent, and a dialog explains why.
        save(edit);
        assertEquals(edit.getString(R.string.Client_enterTelPhoneNum), dialogMessage());
        // The dialog is dismissed so that later dialogMessage() calls read a new dialog, not this
        // one.
        shownDialog().dismiss();

        RecyclerView editAddresses = addressPage(edit);
        // The delete comes after the refused save, so the test checks that a failed save does not
        // lose track of deletions made later.
        pick(TestApp.await(() -> inList(editAddresses, "Anna Berg"), "Anna Berg's row"), R.string.Login_Admin_delete);
        type(edit, R.string.Client_info_phone, "13900009999");
        // With an eleven-digit phone the save goes through, and it must carry the deletion.
        save(edit);
        TestApp.await(() -> edit.isFinishing() ? Boolean.TRUE : null, "the form closes after saving");
        assertEquals(1, storedAddresses("Lakeside Toys").size());
        assertEquals("Ben Holt", storedAddresses("Lakeside Toys").get(0).get("company_name").getAsString());
    }

    /** The stand-in's stored addresses of the client, in their order. */
    private static java.util.List<JsonObject> storedAddresses(String client) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        // client() returns null for an unknown name and getAsJsonObject returns null when
        // address_info is missing; either one throws a NullPointerException here.
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> a : client(client).getAsJsonObject("address_info").entrySet()) {
            // Only the address objects are kept; their keys are dropped, and the order of the
            // entries is kept.
            out.add(a.getValue().getAsJsonObject());
        }
        return out;
    }

    @Test
    public void anAddressWithoutAReceiverOrTwiceTheSameIsNotAdded() {
        CustomerEditActivity form = openCreateForm();
        RecyclerView addresses = addressPage(form);
        addAddress(form, "Anna Berg", "13900001111", "12 Quay Road");

        // No receiver: leaving asks first and adds nothing.
        CustomerAddAddressActivity add = openAddAddress(form);
        ((EditText) add.findViewById(R.id.et_address)).setText("9 Dock Street");
        // Back with an address but no receiver asks first (back_tip) and does not hand anything to
        // the form.
        add.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConstantKeyManager.INSTANCE.getKeyText(R.string.back_tip), dialogMessage());
        // Confirming leaves the screen without an address.
        click(button(shownDialog(), add.getString(R.string.Option_QR_sure)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
        // Still only the first address.
        assertEquals(1, addresses.getAdapter().getItemCount());

        // The same receiver and address again (spaces around them aside): refused, the screen stays.
        add = openAddAddress(form);
        ((EditText) add.findViewById(R.id.et_receiver)).setText(" Anna Berg ");
        ((EditText) add.findViewById(R.id.et_address)).setText("12 Quay Road ");
        // The receiver and address match the first address once their surrounding spaces are
        // trimmed, so the screen refuses them as a repeat.
        add.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(add.getString(R.string.client_address_err_repeat), dialogMessage());
        // The screen stays open so the address can be changed.
        assertTrue(!add.isFinishing());
        assertEquals(1, addresses.getAdapter().getItemCount());
    }

    @Test
    public void theBillOfTheChosenTemplateListsTheDocumentsOfItsPeriodOnly() {
        // Called before addOrder stamps any document, because the bill's period is then judged
        // against the current clock.
        RealTime.clearOfMidnight();
        JsonObject byOrder = new JsonObject();
        // The same "order" bill mode that enableStatementsByOrder sets in CustomerHistoryTest.
        byOrder.addProperty("client_bill_mode", "order");
        enablePlugin(194, "Statements", byOrder);
        long harbor = addClient(1, "Harbor Boutique", "13911112222");
        // XS-0001 is dated 60 days back and XS-0002 today (0 days), so only XS-0002 falls in the
        // bill's period.
        CustomerTest.addOrder(harbor, "XS-0001", "100.00", "30.00", 60);
        CustomerTest.addOrder(harbor, "XS-0002", "50.00", "0", 0);
        CustomerInfoActivity hub = openHub("Harbor Boutique");
        StatementHistoryActivity history = CustomerHistoryTest.open(hub, ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_order_checkBill),
                StatementHistoryActivity.class);
        click(history.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right_second));
        Intent billIntent = TestScreens.nextStarted(StatementActivity.class);
        assertNotNull("the bill button opens the bill choice", billIntent);
        StatementActivity bill = Robolectric.buildActivity(StatementActivity.class, billIntent).setup().get();

        // No template, no bill; a second tap on the chosen one takes it back.
        ListView templates = bill.findViewById(R.id.listView);
        View confirm = bill.findViewById(R.id.btn_confirm);
        View details = CustomerTest.rowOf(templates, TestApp.await(() -> inList(templates, "Document details"), "the bill templates"));
        // Confirm stays off until a template is chosen.
        assertTrue(!confirm.isEnabled());
        templates.performItemClick(details, templates.getPositionForView(details), 0);
        assertTrue(confirm.isEnabled());
        // A second tap on the chosen template clears it; the third tap chooses it again before
        // confirming.
        templates.performItemClick(details, templates.getPositionForView(details), 0);
        assertTrue(!confirm.isEnabled());
        templates.performItemClick(details, templates.getPositionForView(details), 0);
        click(confirm);
        Intent previewIntent = TestScreens.nextStarted(StatementPreviewActivity.class);
        assertNotNull("confirming opens the preview", previewIntent);
        StatementPreviewActivity preview = Robolectric.buildActivity(StatementPreviewActivity.class, previewIntent).setup().get();

        // The store's first client_bills row is polled until the preview's request has made it.
        JsonObject made = TestApp.await(() -> ApiServer.current().store().table("client_bills").isEmpty() ? null
                : ApiServer.current().store().table("client_bills").get(0), "the bill on the stand-in");
        // Choosing "Document details" gives the template key doc_detail.
        assertEquals("doc_detail", made.get("template").getAsString());
        // The preview's title is "#" followed by the bill's stored number.
        TestApp.await(() -> find(preview.getWindow().getDecorView(), "#" + made.get("number").getAsString()), "the bill's number as title");
        // The shown file: this week's document, not the one of two months ago.
        String shownPdf = text(ReflectionHelpers.getField(preview, "file"));
        // The match includes the "(" before the number and the space after it, so it finds the
        // number as it is written in the file's text.
        assertTrue(shownPdf, shownPdf.contains("(XS-0002 "));
        assertTrue(shownPdf, !shownPdf.contains("XS-0001"));

        // The toolbar's menu deletes the bill.
        pause();
        // pause() comes before the tap because the throttle would otherwise drop it.
        click(preview.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));
        shadowOf(Looper.getMainLooper()).idle();
        // The toolbar's menu shows as an AlertDialog, and its entries are that dialog's list.
        ListView menu = ((AlertDialog) shownDialog()).getListView();
        View delete = CustomerTest.rowOf(menu, inList(menu, preview.getString(R.string.Delete)));
        menu.performItemClick(delete, menu.getPositionForView(delete), 0);
        // Deleting closes the preview once the server has answered.
        TestApp.await(() -> preview.isFinishing() ? Boolean.TRUE : null, "the preview closes");
        // The bill made above is the only one, so the table is empty after the delete.
        assertTrue(ApiServer.current().store().table("client_bills").isEmpty());
    }

    @Test
    public void contactsTickedInTheAddressBookAreImportedAsCustomers() {
        RoboCursor contacts = new RoboCursor();
        // The cursor has only the two columns the import screen reads: display name and number.
        contacts.setColumnNames(java.util.Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        // Carla Diaz's number has spaces in it, and the import must strip them.
        contacts.setResults(new Object[][]{{"Carla Diaz", "139 0000 3333"}, {"Dan Ruiz", "13900004444"}, {"Eve Lind", "13900005555"}});
        // Robolectric's content resolver hands this cursor back for any query on
        // Phone.CONTENT_URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        // Entry 2 of the add button's dialog starts the address-book import.
        Intent bookIntent = createChoice(2, CustomerImportAddressBookActivity.class);
        CustomerImportAddressBookActivity book = Robolectric.buildActivity(CustomerImportAddressBookActivity.class, bookIntent).setup().get();
        View screen = book.getWindow().getDecorView();
        // The contacts are in the first ListView found in the window.
        ListView rows = net.zennelia.admin.TestViews.findAll(screen, ListView.class).get(0);

        String importText = book.getString(R.string.Client_import);
        // Ticking Carla Diaz and Eve Lind leaves Dan Ruiz out.
        click(TestApp.await(() -> inList(rows, "Carla Diaz"), "the contacts"));
        click(inList(rows, "Eve Lind"));
        // The import button shows how many contacts are ticked, here "(2)".
        View importButton = find(screen, importText + "(2)");
        assertNotNull("two contacts ticked", importButton);
        click(importButton);
        Intent importIntent = TestScreens.nextStarted(CustomerImportActivity.class);
        assertNotNull("the import button opens the import form", importIntent);
        CustomerImportActivity form = Robolectric.buildActivity(CustomerImportActivity.class, importIntent).setup().get();
        // Idling lets the import form take in the contacts it was handed.
        shadowOf(Looper.getMainLooper()).idle();
        // pause() clears the throttle left by the earlier taps before the save.
        pause();
        click(form.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));

        TestApp.await(() -> form.isFinishing() ? Boolean.TRUE : null, "the import form closes once they are created");
        JsonObject carla = client("Carla Diaz");
        assertNotNull(carla);
        // "139 0000 3333" is stored as "13900003333".
        assertEquals("the spaces are taken out of the phone", "13900003333", carla.get("phone").getAsString());
        // Imported contacts become customers, type "1".
        assertEquals("1", carla.get("type").getAsString());
        assertNotNull(client("Eve Lind"));
        assertNull("the unticked contact is not imported", client("Dan Ruiz"));
    }

    // ---- the app's screens ----

    /** The text of the screen's total with the id. */
    private static String total(ListView list, int id) {
        // The totals are outside the list's rows, so they are looked up from the list's root view.
        return ((TextView) list.getRootView().findViewById(id)).getText().toString();
    }

    /** The detail hub of the customer, opened by a tap on its row in the client tab. */
    private CustomerInfoActivity openHub(String name) {
        // The main activity is rebuilt from the logged-in Intent and its client tab is taken.
        CustomerFragment tab = tab(TestApp.main(main).get(), CustomerFragment.class);
        // clickRow taps the whole row that holds the name.
        clickRow(TestApp.await(() -> inList(tab.getView().findViewById(R.id.list), name), "customer row"));
        Intent hubIntent = TestScreens.nextStarted(CustomerInfoActivity.class);
        assertNotNull("a tap on the customer opens the detail hub", hubIntent);
        return Robolectric.buildActivity(CustomerInfoActivity.class, hubIntent).setup().get();
    }

    private static String text(java.io.File file) {
        try {
            // ISO-8859-1 maps each byte to exactly one char, so the binary parts of the PDF decode
            // without error and its ASCII text can be searched.
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
        } catch (java.io.IOException e) {
            // Wrapped so the tests need not declare IOException.
            throw new RuntimeException(e);
        }
    }

    /** The client tab's supplier side (picked in the side drawer), then a tap on the supplier: its hub. */
    private CustomerInfoActivity openSupplierHub(String name) {
        CustomerFragment tab = tab(TestApp.main(main).get(), CustomerFragment.class);
        View list = tab.getView().findViewById(R.id.list);
        // Waiting for a customer row makes sure the tab's first load is done before the side is
        // switched.
        TestApp.await(() -> inList(list, "Harbor Boutique"), "customers first");
        // Lets the pending requests finish, so a late answer for the customer side cannot refill
        // the list after the switch.
        RealTime.networkIdle();
        androidx.drawerlayout.widget.DrawerLayout drawer = tab.getActivity().findViewById(R.id.drawer_layout);
        // The drawer opens and closes without animation, and the looper is idled after each move.
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.RadioGroup) tab.getActivity().findViewById(R.id.ctv_tabs)).check(1);
        drawer.closeDrawer(androidx.core.view.GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the side has been switched, the list reloads with the suppliers.
        clickRow(TestApp.await(() -> inList(list, name), "the supplier row"));
        Intent hubIntent = TestScreens.nextStarted(CustomerInfoActivity.class);
        assertNotNull("a tap on the supplier opens the detail hub", hubIntent);
        return Robolectric.buildActivity(CustomerInfoActivity.class, hubIntent).setup().get();
    }

    /** The client tab's add button: the Dart side lists one client group, "new customer" is picked. */
    private CustomerEditActivity openCreateForm() {
        // Entry 0 of the add button's dialog is the new-customer form.
        CustomerEditActivity form = Robolectric.buildActivity(CustomerEditActivity.class,
                createChoice(0, CustomerEditActivity.class)).setup().get();
        // Idling lets the form finish setting up its pages.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /** The client tab's add button: the Dart side lists one client group, the choice is picked; the screen it starts. */
    private Intent createChoice(int choice, Class<? extends android.app.Activity> screen) {
        CustomerFragment tab = tab(TestApp.main(main).get(), CustomerFragment.class);
        // Tapping the add button sends "getGroupInfo" to the Dart side; the captured message is
        // answered by hand.
        DartExecutor.SentMessage ask = TestScreens.askedDart(tab.getView().findViewById(R.id.btn_create), "getGroupInfo");
        // The reply's single group is built from the first shop row in the store.
        JsonObject shop = ApiServer.current().store().table("shops").get(0);
        HashMap<String, Object> group = new HashMap<>();
        group.put("client_group_id", shop.get("client_group_id").getAsString());
        group.put("id", shop.get("id").getAsString());
        group.put("name", shop.get("name").getAsString());
        // A one-item list of groups makes the app show its choice dialog.
        ask.callback.success(Collections.singletonList(group));
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ((AlertDialog) shownDialog()).getListView();
        // getChildAt(choice) expects the dialog's row at that position to be laid out already.
        items.performItemClick(items.getChildAt(choice), choice, choice);
        // Polls until the screen for the chosen entry has been started, and returns its Intent.
        return TestApp.await(() -> TestScreens.nextStarted(screen), screen.getSimpleName() + " from the add button");
    }

    /** The form's address tab, tapped: its list of addresses. */
    private static RecyclerView addressPage(CustomerEditActivity form) {
        // The second radio button in the tabs selects the address page.
        click(((android.widget.RadioGroup) form.findViewById(R.id.tabs)).getChildAt(1));
        androidx.viewpager.widget.ViewPager pages = form.findViewById(R.id.viewpager);
        TestApp.await(() -> { // Robolectric draws no frames: the pager's scroll is stepped until the page is in view
            pages.computeScroll();
            // Page 1 is fully in view at scrollX = 1 × (width + margin); for example, a width of
            // 320 and a margin of 0 stop at 320.
            return pages.getScrollX() == pages.getWidth() + pages.getPageMargin() ? Boolean.TRUE : null;
        }, "the address page in view");
        // The address list is looked for across the whole window by its id, and the search is
        // retried until the page has built it.
        return TestApp.await(() -> {
            for (RecyclerView r : net.zennelia.admin.TestViews.findAll(form.getWindow().getDecorView(), RecyclerView.class)) {
                if (r.getId() == R.id.address) {
                    return r;
                }
            }
            return null;
        }, "the address page");
    }

    /** The address page's add button: the address screen it opens. */
    private static CustomerAddAddressActivity openAddAddress(CustomerEditActivity form) {
        // pause() comes before the tap because the add button is throttled too.
        pause();
        click(form.findViewById(R.id.btn_add));
        Intent intent = TestScreens.nextStarted(CustomerAddAddressActivity.class);
        assertNotNull("the add button opens the address screen", intent);
        return Robolectric.buildActivity(CustomerAddAddressActivity.class, intent).setup().get();
    }

    /** Fills the address screen and leaves it by back, which hands the address to the form. */
    private static void addAddress(CustomerEditActivity form, String receiver, String phone, String address) {
        CustomerAddAddressActivity add = openAddAddress(form);
        ((EditText) add.findViewById(R.id.et_receiver)).setText(receiver);
        ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.et_address)).setText(address);
        // Back is what hands the filled-in address to the form.
        add.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // A screen that stays open here means the address was refused.
        assertTrue("the address screen closes", add.isFinishing());
    }

    /** Types into the row of the base-info page labelled with the string. */
    private static void type(CustomerEditActivity form, int label, String text) {
        View row = TestApp.await(() -> inList(form.findViewById(R.id.list), form.getString(label)), "row " + form.getString(label));
        // Walks up from the label until an ancestor holds the text2 field of the same row.
        while (row.findViewById(R.id.text2) == null) {
            row = (View) row.getParent();
        }
        ((EditText) row.findViewById(R.id.text2)).setText(text);
        // Idling lets the form's text listeners take in the new value.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(CustomerEditActivity form) {
        // Each save is a throttled tap, so it pauses first.
        pause();
        click(form.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's buttons take one tap a second (a throttle on real time and on the looper's clock). */
    private static void pause() {
        // Moves the app's real-time throttle on by 1000 ms.
        RealTime.timersDue(1000);
        // Moves the main looper's clock on by two seconds, which also runs the delayed tasks that
        // come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // ---- the stand-in ----

    /** Turns a plugin on and hands the plugins over as the Dart side does. */
    private static void enablePlugin(int id, String name) {
        enablePlugin(id, name, null);
    }

    private static void enablePlugin(int id, String name, JsonObject setting) {
        JsonObject plugin = new JsonObject();
        // The "setting" key is added only when there is one.
        if (setting != null) {
            plugin.add("setting", setting);
        }
        plugin.addProperty("plugins_id", id);
        plugin.addProperty("name", name);
        plugin.addProperty("enable", 1);
        ApiServer.current().store().insert("plugin_catalog", plugin);
        // Pushes the updated plugin catalog into the app.
        syncPlugins();
    }

    /** Adds a client through the stand-in's customer/create route (type 1 customer, 2 supplier). */
    private static long addClient(int type, String name, String phone) {
        // The name is URL-encoded, while the phone is sent as it stands, so callers pass only
        // digits.
        JsonObject answer = post("customer/create", "type=" + type + "&name=" + enc(name) + "&phone=" + phone);
        // A non-zero err fails the test, with the whole answer as the message.
        assertEquals(answer.toString(), 0, answer.get("err").getAsInt());
        return answer.get("cid").getAsLong();
    }

    private static JsonObject client(String name) {
        // Takes the first client with the exact name, so the names used in a test must be unique;
        // gives null when there is none.
        java.util.List<JsonObject> rows = ApiServer.current().store().select("clients", c -> name.equals(c.get("name").getAsString()));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static long addGoods(String itemRef) {
        JsonObject g = new JsonObject();
        g.addProperty("item_ref", itemRef);
        g.addProperty("name", itemRef);
        // insert returns the stored row with its id.
        return ApiServer.current().store().insert("goods", g).get("id").getAsLong();
    }

    /**
     * A document of the client (client_type 1 a sale, 2 a purchase) with lines of goods id and quantity
     * (a negative quantity is a return); no stand-in route makes one, sales are made in other screens.
     */
    private static long document(long clientId, int clientType, Object... goodsQuantity) {
        // The client must exist already, because its company and name are copied onto the
        // document.
        JsonObject client = ApiServer.current().store().byId("clients", clientId);
        JsonObject d = new JsonObject();
        d.addProperty("company_id", client.get("company_id").getAsLong());
        d.addProperty("client_id", clientId);
        d.addProperty("client_name", client.get("name").getAsString());
        d.addProperty("client_type", String.valueOf(clientType));
        d.addProperty("shop_id", 201);
        d.addProperty("type", 1);
        // nanoTime gives each document its own number within a run.
        d.addProperty("number", "D-" + System.nanoTime());
        d.addProperty("total_price", "0");
        d.addProperty("paid_price", "0");
        // Dated one day back: now in seconds minus 86400.
        d.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000 - 86400L));
        JsonArray lines = new JsonArray();
        // The arguments come in pairs (goods id, quantity); an odd count throws an
        // ArrayIndexOutOfBoundsException on i + 1.
        for (int i = 0; i < goodsQuantity.length; i += 2) {
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", String.valueOf(goodsQuantity[i]));
            line.addProperty("quantity", String.valueOf(goodsQuantity[i + 1]));
            // Every line has the same unit price of 10.
            line.addProperty("price", "10");
            lines.add(line);
        }
        d.add("lines", lines);
        return ApiServer.current().store().insert("orders", d).get("id").getAsLong();
    }
}
