/*
 * Tests the client tab's supplier side, its search hand-off to a Flutter page, and its long-press
 * delete and disable actions under Robolectric, against the in-process ApiServer. As in
 * CustomerTest, each test logs in during setUp, builds MainActivity from the saved Intent, seeds
 * clients through customer/create, and stops the app afterwards. List reloads arrive
 * asynchronously, so the tests wait for RealTime.networkIdle before acting on a row; otherwise a
 * later reload could replace the row being used. Started activities are read with
 * TestScreens.nextStarted, and their results are sent back with receiveResult.
 */
package net.zennelia.admin.customer;

import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.pick;
import static net.zennelia.admin.TestViews.enc;
import static net.zennelia.admin.TestViews.inList;
import static net.zennelia.admin.TestViews.post;
import static net.zennelia.admin.TestViews.syncPlugins;
import static net.zennelia.admin.TestViews.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.module.customer.CustomerFragment;
import net.zennelia.admin.module.security.DeleteCheckActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.apiserver.ApiServer;

/**
 * The client tab's supplier side, its search, and its long-press jobs (delete through the delete
 * check, disable), against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SupplierTest {

    /**
     * The login Intent from setUp, used to build MainActivity.
     */
    private Intent main;

    @Before
    public void setUp() {
        main = TestApp.logIn();
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void supplierSideOfTheClientTabListsTheStoredSuppliers() {
        // The supplier plugin is turned on before the tab is built, so the supplier side exists
        // when the drawer is opened.
        enableSuppliers();
        addClient(2, "Northwind Fabrics", "13977778888");
        addClient(2, "Delta Buttons", "13966667777");
        // A customer is added as well, to show that the supplier side leaves it out.
        addCustomer("Harbor Boutique", "13911112222");
        CustomerFragment tab = tab(TestApp.main(main).get(), CustomerFragment.class);
        View list = tab.getView().findViewById(R.id.list);
        TestApp.await(() -> inList(list, "Harbor Boutique"), "customers first");
        net.zennelia.admin.RealTime.networkIdle(); // a late reload of the customers would come after the switch

        // The supplier side is picked in the side drawer; closing the drawer applies it.
        androidx.drawerlayout.widget.DrawerLayout drawer = tab.getActivity().findViewById(R.id.drawer_layout);
        // Opened without animation, so a single idle settles the drawer.
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.RadioGroup) tab.getActivity().findViewById(R.id.ctv_tabs)).check(1);
        drawer.closeDrawer(androidx.core.view.GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        TestApp.await(() -> inList(list, "Northwind Fabrics"), "first supplier in the list");
        assertNotNull(inList(list, "Delta Buttons"));
        // The customer must be gone once the supplier side is shown.
        assertTrue("customers are not among the suppliers", inList(list, "Harbor Boutique") == null);
    }

    @Test
    public void searchOpensTheSearchPageWithTheListFilterAndKeepsItsRememberChoice() {
        addCustomer("Harbor Boutique", "13911112222");
        CustomerFragment tab = tab(TestApp.main(main).get(), CustomerFragment.class);
        TestApp.await(() -> inList(tab.getView().findViewById(R.id.list), "Harbor Boutique"), "customer row");

        // The first search sends the current list filter and a remember flag of 0.
        Intent search = tapSearch(tab);
        java.util.Map<?, ?> params = (java.util.Map<?, ?>) search.getSerializableExtra(
                com.idlefish.flutterboost.containers.FlutterBoostActivity.EXTRA_URL_PARAM);
        // The customer side sends its filter as filter_params with type "1".
        assertEquals("the customer side's filter goes along", "1",
                String.valueOf(((java.util.Map<?, ?>) params.get("filter_params")).get("type")));
        assertEquals(0, params.get("is_checked"));

        // The page closes with "keep the filter" ticked: the next search opens with it ticked.
        java.util.HashMap<String, Object> back = new java.util.HashMap<>();
        java.util.HashMap<String, Object> chosen = new java.util.HashMap<>();
        chosen.put("is_checked", 1);
        back.put("params", chosen);
        // The result goes to the activity that started the page, which keeps the choice for the
        // next search.
        shadowOf(tab.getActivity()).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("ActivityResult", back));
        shadowOf(Looper.getMainLooper()).idle();
        params = (java.util.Map<?, ?>) tapSearch(tab).getSerializableExtra(
                com.idlefish.flutterboost.containers.FlutterBoostActivity.EXTRA_URL_PARAM);
        // The second search opens with the choice that came back.
        assertEquals(1, params.get("is_checked"));
    }

    @Test
    public void deleteFromTheClientTabPassesTheDeleteCheckAndRemovesTheCustomer() {
        // The id is kept so the store can be checked after the delete.
        long harbor = addCustomer("Harbor Boutique", "13911112222");
        addCustomer("Maple Street Shop", "13933334444");
        CustomerFragment tab = tab(TestApp.main(main).get(), CustomerFragment.class);
        View list = tab.getView().findViewById(R.id.list);
        TestApp.await(() -> inList(list, "Harbor Boutique"), "customer row");
        net.zennelia.admin.RealTime.networkIdle(); // the tab reloads its list as the start-up's answers come in
        // Looked up again after network idle, since a reload may have replaced the earlier row
        // view.
        View row = inList(list, "Harbor Boutique");

        // pick chooses the item with this label from the row's long-press menu.
        pick(row, R.string.Login_Admin_delete);
        Intent check = TestScreens.nextStarted(DeleteCheckActivity.class);
        assertNotNull("delete opens the delete check", check);
        assertEquals("delete_customer", check.getAction());
        assertEquals("Harbor Boutique", check.getStringExtra("title"));
        // RESULT_OK with an empty Intent stands for a passed delete check, so the delete request
        // follows.
        shadowOf(tab.getActivity()).receiveResult(check, Activity.RESULT_OK, new Intent());

        // The store is checked first, then the list, which drops the row only after reloading.
        TestApp.await(() -> stored(harbor) == null ? Boolean.TRUE : null, "customer deleted on the stand-in");
        TestApp.await(() -> inList(list, "Harbor Boutique") == null ? Boolean.TRUE : null, "row gone");
        assertNotNull(inList(list, "Maple Street Shop"));
    }

    @Test
    public void aCustomerWithDocumentsIsNotDeletedAndCanBeDisabledInstead() {
        long harbor = addCustomer("Harbor Boutique", "13911112222");
        // An order attached to the customer makes the server refuse the delete.
        CustomerTest.addOrder(harbor, "XS-0001", "100.00", "30.00", 1);
        CustomerFragment tab = tab(TestApp.main(main).get(), CustomerFragment.class);
        View list = tab.getView().findViewById(R.id.list);
        TestApp.await(() -> inList(list, "Harbor Boutique"), "customer row");
        net.zennelia.admin.RealTime.networkIdle(); // the tab reloads its list as the start-up's answers come in
        View row = inList(list, "Harbor Boutique");

        // The delete check passes, the stand-in refuses: the customer stays, stored and listed.
        pick(row, R.string.Login_Admin_delete);
        shadowOf(tab.getActivity()).receiveResult(TestScreens.nextStarted(DeleteCheckActivity.class),
                Activity.RESULT_OK, new Intent());
        // The refusal reaches the user only as a toast, so the test waits for its text.
        TestApp.await(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null
                && org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("disable it instead")
                ? Boolean.TRUE : null, "the refusal shows");
        assertNotNull(stored(harbor));
        assertNotNull(inList(list, "Harbor Boutique"));

        // Stop-use asks first, then disables it on the stand-in.
        pick(inList(list, "Harbor Boutique"), R.string.Product_stopUse);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Before confirming, the stored customer has no disable flag, or a flag other than "1".
        assertTrue(!stored(harbor).has("disable") || !"1".equals(stored(harbor).get("disable").getAsString()));
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming sets disable to "1" on the stored client.
        TestApp.await(() -> stored(harbor).has("disable") && "1".equals(stored(harbor).get("disable").getAsString())
                ? Boolean.TRUE : null, "customer disabled on the stand-in");
    }

    // ---- the app's screens ----

    /** Taps the client tab's search button; returns the Flutter page it opens. */
    private static Intent tapSearch(CustomerFragment tab) {
        net.zennelia.admin.RealTime.timersDue(1000); // the search button takes one tap a second
        // Two seconds on the looper's clock also pass the button's guard, after the real-time
        // throttle.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        click(tab.getView().findViewById(R.id.btn_search));
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = TestScreens.nextStarted(net.zennelia.admin.module.flutter.base.FlutterContainerActivity.class);
        assertNotNull("search opens a Flutter page", page);
        // The Flutter page is chosen by its route, "/search".
        assertEquals("/search", page.getStringExtra(com.idlefish.flutterboost.containers.FlutterBoostActivity.EXTRA_URL));
        return page;
    }


    // ---- the stand-in ----

    private static JsonObject stored(long id) {
        // Null once the client has been deleted.
        return ApiServer.current().store().byId("clients", id);
    }

    /** Turns the supplier plugin (134) on and hands the plugins over as the Flutter side does. */
    private static void enableSuppliers() {
        JsonObject plugin = new JsonObject();
        plugin.addProperty("plugins_id", 134);
        plugin.addProperty("name", "Suppliers");
        plugin.addProperty("enable", 1);
        ApiServer.current().store().insert("plugin_catalog", plugin);
        // syncPlugins hands the catalog to the app, which then enables the supplier side.
        syncPlugins();
    }

    private static long addCustomer(String name, String phone) {
        // Type 1 is a customer.
        return addClient(1, name, phone);
    }

    /** Adds a client through the stand-in's customer/create route (type 1 customer, 2 supplier). */
    private static long addClient(int type, String name, String phone) {
        // An err of 0 means the client was accepted; its new id comes back as cid.
        JsonObject answer = post("customer/create", "type=" + type + "&name=" + enc(name) + "&phone=" + phone);
        assertEquals(answer.toString(), 0, answer.get("err").getAsInt());
        return answer.get("cid").getAsLong();
    }
}
