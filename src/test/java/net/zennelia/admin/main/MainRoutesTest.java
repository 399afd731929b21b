/*
 * Drives the logged-in main screen through routes that other screens and the Dart side send, and
 * checks that each search kind of SearchActivity finds only its own records. Each test seeds the
 * server's store directly or through posted API calls, then opens MainActivity from the Intent
 * that setUp's login gives. From there it follows a chain of started Intents:
 * TestScreens.nextStarted reads the next start of a given screen, and Robolectric.buildActivity
 * builds that screen so the next step can act on it. The helpers share one rhythm of waiting out
 * the app's tap guard, tapping, idling the main looper and reading which Intent was started.
 * tearDown stops what setUp's login started.
 */
package net.zennelia.admin.main;

import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.enc;
import static net.zennelia.admin.TestViews.find;
import static net.zennelia.admin.TestViews.findAll;
import static net.zennelia.admin.TestViews.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.WebView;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestViews;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.drawer.data.DrawerDataHandle;
import net.zennelia.admin.module.drawer.data.SceneProtocol;
import net.zennelia.admin.module.customer.GoodsHistoryActivity;
import net.zennelia.admin.module.customer.GoodsHistoryDetailActivity;
import net.zennelia.admin.module.finance.FinanceFragment;
import net.zennelia.admin.module.finance.flow.FlowDetailActivity;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.goods.GoodsFragment;
import net.zennelia.admin.module.goods.GoodsManageActivity;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.reservation.ReceiveGoodsDetailActivity;
import net.zennelia.admin.module.reservation.ReceiveHistoryActivity;
import net.zennelia.admin.module.reservation.ReceiveManageActivity;
import net.zennelia.admin.module.reservation.ReservationGoodsDetailActivity;
import net.zennelia.admin.module.reservation.ReservationHistoryActivity;
import net.zennelia.admin.module.reservation.ReservationManageActivity;
import net.zennelia.admin.module.reservation.ShippingGoodsDetailActivity;
import net.zennelia.admin.module.reservation.ShippingHistoryActivity;
import net.zennelia.admin.module.reservation.ShippingManageActivity;
import net.zennelia.admin.module.search.SearchActivity;
import net.zennelia.admin.module.web.NWebActivity;
import net.selderix.mcxd.gmbase.DataCenterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.apiserver.ApiServer;

/** MainActivity's onNewIntent routes that the program sends, and SearchActivity's other search kinds. */
@RunWith(RobolectricTestRunner.class)
public class MainRoutesTest {

    /**
     * The bi key of the in-stock goods scene. The filter row stored under it and
     * DrawerDataHandle.getParams use the same key, so the first test reads back the goods tab's
     * drawer choices.
     */
    private static final String KEY = SceneProtocol.PRODUCT_LIST_INSTOCK.getBiKey();

    /**
     * The Intent from TestApp.logIn. Each test opens MainActivity with it through TestApp.main,
     * and manageSearch opens a new MainActivity with it on every call.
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
    public void aWebPagesBatchEditLinkOpensTheGoodsTabFilteredToImportedGoodsInMultiSelect() throws Exception {
        // One goods row lets the goods list load, and the multi-select bar checked at the end
        // appears only once the list has loaded.
        assertEquals(0, post("goods/add", "item_ref=D-2041&name=" + enc("Linen summer dress") + "&price=199").get("err").getAsInt());
        JsonObject row = new JsonObject();
        row.addProperty("bi_key", KEY);
        // One select group, mask_import_day, with two options. The route is expected to choose the
        // first one, "7", which the check after the tab switch reads back as "[7]".
        row.add("definition", JsonParser.parseString("{\"filter\":{\"mask_import_day\":{\"selectName\":\"Imported\","
                + "\"selectKey\":\"mask_import_day\",\"selectType\":1,\"options\":["
                + "{\"optionName\":\"Last 7 days\",\"optionKey\":\"7\"},{\"optionName\":\"Last 30 days\",\"optionKey\":\"30\"}]}}}"));
        ApiServer.current().store().insert("filters", row);
        ActivityController<MainActivity> controller = TestApp.main(main);
        ViewPager pages = controller.get().findViewById(R.id.pages);
        shadowOf(Looper.getMainLooper()).idle();
        // First launch opens the MORE tab at index 3, as MainTest also checks. A later move to
        // index 0 therefore can only come from the route.
        assertEquals(3, pages.getCurrentItem());

        // An H5 page (opened from the Dart side) asks for the batch edit of goods.
        NWebActivity web = open(controller.get(), "/native_webview", NWebActivity.class);
        WebView page = web.findViewById(R.id.web_view);
        // The link is handed straight to the page's WebViewClient, as the WebView would hand it on
        // a navigation. The client answers by starting MainActivity with the batch-edit extra.
        page.getWebViewClient().shouldOverrideUrlLoading(page, "native-asyn::system::goToBatchEdit");
        Intent back = TestScreens.nextStarted(MainActivity.class);
        assertNotNull("the page goes back to MainActivity", back);
        assertEquals("batch/setting/goods", back.getStringExtra("replenishmentPro"));
        // A plain Intent from another screen reaches the running MainActivity's onNewIntent only as singleTask.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), 0);
        // This guards the premise of controller.newIntent below. Without singleTask, a real start
        // would create a second MainActivity instead of calling onNewIntent, and the test would
        // prove nothing.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);

        // newIntent delivers the Intent to the same instance, so pages and the goods fragment read
        // below are still the views of the activity that did the routing.
        controller.newIntent(back);
        // onNewIntent's cancel of multi-select counts as a tap for the half-second double-tap guard:
        // the clock passes it before the routing runs, so the server's answers (and so the batch's
        // own tap) come after it, as over a real network, however fast they arrive.
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        // Index 0 is the GOODS tab.
        TestApp.await(() -> pages.getCurrentItem() == 0 ? Boolean.TRUE : null, "the GOODS tab");
        assertEquals("the first import period is chosen", "[7]",
                DrawerDataHandle.getParams(KEY).get("mask_import_day").getOptions().toString());
        // For a pager whose fragment already exists, instantiateItem returns that fragment rather
        // than a new one, so its view is the one on screen.
        GoodsFragment goods = (GoodsFragment) pages.getAdapter().instantiateItem(pages, 0);
        View multiEdit = goods.getView().findViewById(R.id.multi_edit_layout);
        TestApp.await(() -> multiEdit.getVisibility() == View.VISIBLE ? Boolean.TRUE : null, "multi-select once the list loads");
    }

    @Test
    public void theFinanceTabsSearchFindsADocumentAndABillByNumberAndOpensThem() {
        document("S0001");
        // Only the second document's id is kept. Finding "S0002" among two documents must then
        // open that very document, not merely some document.
        long id = document("S0002");
        bill("B0001");
        bill("B0002");
        MainActivity activity = TestApp.main(main).get();
        FinanceFragment finance = TestViews.tab(activity, FinanceFragment.class);
        ViewPager pages = activity.findViewById(R.id.pages);
        // Robolectric draws no frames: the pages' scroll to the tab is stepped until it is in view.
        TestApp.await(() -> {
            pages.computeScroll();
            // The page is in view when the scroll equals its index times the pager width. For
            // example, index 2 on a 1080-pixel-wide pager needs scrollX 2160.
            return pages.getScrollX() == pages.getCurrentItem() * pages.getWidth() ? Boolean.TRUE : null;
        }, "the finance page in view");

        SearchActivity orders = search(finance, "order.search");
        // The document opens in NWebActivity with its id under orderId.
        assertEquals(id, found(orders, "S0002", NWebActivity.class).getLongExtra("orderId", 0));

        // The bills page's search looks among the bills.
        ((TabLayout) finance.getView().findViewById(R.id.sliding_tab)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // With the bills tab selected, the same menu path now opens SearchActivity with the
        // "flow.search" action instead of "order.search".
        SearchActivity bills = search(finance, "flow.search");
        assertEquals("B0001", found(bills, "B0001", FlowDetailActivity.class).getStringExtra("DOC_NUMBER"));
    }

    @Test
    public void theGoodsManagementsShippingReceivingPreSaleAndPreOrderSearchesFindTheirOwnGoods() {
        // Each search below must narrow to exactly one row, because found asserts a single result.
        // Most kinds therefore hold both goods, and the item number picks one of them.
        long dress = goods("D-100");
        long shirt = goods("S-200");
        // Arguments: the order's kind flag, the client type, the client id (0 here), the goods and
        // the quantity. As the trailing notes say, client type "1" is outgoing and "2" incoming.
        order("branch_shipping", "1", 0, dress, "5"); // to ship
        order("branch_shipping", "1", 0, shirt, "3");
        order("branch_shipping", "2", 0, dress, "4"); // to receive
        order("branch_shipping", "2", 0, shirt, "2");
        order("reserve", "1", 0, shirt, "6"); // sold in advance
        order("reserve", "1", 0, dress, "1");
        order("reserve", "2", 0, dress, "8"); // ordered in advance
        // The Dart side hands over the plugins: stock plugin 211 with pre-sale and pre-order documents on.
        Map<String, Object> setting = new HashMap<>();
        setting.put("pre_sell_doc", 1);
        setting.put("pre_buy_doc", 1);
        Map<String, Object> plugin = new HashMap<>();
        plugin.put("plugins_id", 211);
        plugin.put("enable", 1);
        plugin.put("setting", setting);
        // The plugin list is stored before any screen opens. The goods management that
        // manageSearch builds later reads it when it lists its plugin rows.
        DataCenterManager.INSTANCE.updateObject("plugin_array", Collections.singletonMap("data", Collections.singletonList(plugin)));

        // The first argument is the plugin row's position. Pre-sale and pre-order both open
        // ReservationManageActivity and differ only in the search action they start.
        SearchActivity shipping = manageSearch(0, ShippingManageActivity.class, "part.shipping.manage");
        assertEquals(shirt, found(shipping, "S-200", ShippingGoodsDetailActivity.class).getLongExtra("goods_id", 0));
        SearchActivity receiving = manageSearch(1, ReceiveManageActivity.class, "part.receiving.manage");
        assertEquals(dress, found(receiving, "D-100", ReceiveGoodsDetailActivity.class).getLongExtra("goods_id", 0));
        SearchActivity preSale = manageSearch(2, ReservationManageActivity.class, "pre.sell.manage");
        assertNotNull(found(preSale, "S-200", ReservationGoodsDetailActivity.class));
        SearchActivity preOrder = manageSearch(3, ReservationManageActivity.class, "pre.buy.manage");
        assertNotNull(found(preOrder, "D-100", ReservationGoodsDetailActivity.class));
    }

    @Test
    public void aClientsHistorySearchesKeepToThatClient() {
        // Both item numbers contain "D-10". Each history below also has one row for another client
        // of the same type, so a count of exactly 1 shows that the search keeps to the chosen
        // client.
        long dress = goods("D-100");
        long shirt = goods("D-101");
        order("branch_shipping", "1", 7, dress, "5"); // shipped to customer 7
        order("branch_shipping", "1", 8, shirt, "3"); // to another customer
        order("branch_shipping", "2", 9, shirt, "4"); // received from supplier 9
        order("branch_shipping", "2", 10, dress, "2"); // from another supplier
        order("reserve", "1", 7, dress, "2"); // sold in advance to customer 7
        order("reserve", "1", 8, shirt, "1");
        order("reserve", "2", 9, shirt, "6"); // ordered in advance from supplier 9
        order("reserve", "2", 10, dress, "3");
        MainActivity activity = TestApp.main(main).get();

        // The same route opens ShippingHistoryActivity for type 1 and ReceiveHistoryActivity for
        // type 2.
        ShippingHistoryActivity shipped = history(activity, "/receive_delivery_history", 7, 1, ShippingHistoryActivity.class);
        toolbarSearch(shipped);
        // In the shipping history, the toolbar icon opens a popup menu rather than the search. The
        // menu is read from the newest popup window.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 1, 1); // print, search, share
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rowsFound(searchOpened("shipping.history"), "D-10"));

        ReceiveHistoryActivity received = history(activity, "/receive_delivery_history", 9, 2, ReceiveHistoryActivity.class);
        toolbarSearch(received);
        // The receiving history's icon opens its search directly, with no menu step.
        assertEquals(1, rowsFound(searchOpened("receive.history"), "D-10"));

        toolbarSearch(history(activity, "/reserve_presell_history", 7, 1, ReservationHistoryActivity.class));
        assertEquals(1, rowsFound(searchOpened("pre.sell.history"), "D-10"));
        toolbarSearch(history(activity, "/reserve_presell_history", 9, 2, ReservationHistoryActivity.class));
        assertEquals(1, rowsFound(searchOpened("pre.buy.history"), "D-10"));

        // A stored customer's goods history (its sale documents).
        JsonObject answer = post("customer/create", "type=1&name=" + enc("Wang Fang") + "&phone=13900000007");
        // The whole answer serves as the failure message, so a failed create shows the server's
        // reply.
        assertEquals(answer.toString(), 0, answer.get("err").getAsInt());
        long customer = answer.get("cid").getAsLong();
        // A null kind stores a plain sale document for the new customer.
        order(null, "1", customer, dress, "2");
        toolbarSearch(history(activity, "/item_history", customer, 1, GoodsHistoryActivity.class));
        menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // In this screen's menu, search is at position 2, not 1.
        menu.performItemClick(null, 2, 2); // print, share, search
        shadowOf(Looper.getMainLooper()).idle();
        // It first finds item numbers among all goods; the one tapped opens its history with this customer.
        Intent detail = found(searchOpened("history.goods.search"), "D-100", GoodsHistoryDetailActivity.class);
        // The goods_info bundle carries the client id as a long but the goods id as text, so the
        // expected goods id is converted to a String.
        assertEquals(customer, detail.getBundleExtra("goods_info").getLong("client_id"));
        assertEquals(String.valueOf(dress), detail.getBundleExtra("goods_info").getString("goods_id"));
    }

    /** The client's history the Dart side's route opens (type 1 customer, 2 supplier). */
    private static <T extends Activity> T history(MainActivity activity, String route, long client, int type, Class<T> screen) {
        Map<String, Object> customer = new HashMap<>();
        customer.put("customer_id", client);
        customer.put("type", type);
        // The map's customer_id and type tell the route whose history to open and which screen to
        // use.
        PageRouter.INSTANCE.openNativePageByUrl(activity, route, customer, null);
        Intent intent = TestScreens.nextStarted(screen);
        assertNotNull("the route opens " + screen.getSimpleName(), intent);
        // setup() creates, starts and resumes the screen, so its toolbar exists before
        // toolbarSearch looks for the icon.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the list screen's toolbar icon beside close (search, or a menu holding it). */
    private static void toolbarSearch(Activity list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app takes taps within half a second as one
        for (View v : findAll(list.getWindow().getDecorView(), View.class)) {
            // Only iv_right_second views that have a listener are tapped. If none matches, nothing
            // is tapped, and the following searchOpened fails on a null Intent.
            if (v.getId() == R.id.iv_right_second && v.hasOnClickListeners()) {
                click(v);
            }
        }
    }

    /** The SearchActivity just asked for, built. */
    private static SearchActivity searchOpened(String action) {
        Intent intent = TestScreens.nextStarted(SearchActivity.class);
        assertNotNull("the search opens SearchActivity", intent);
        // The action decides which kind of search SearchActivity runs, so it is checked before the
        // screen is built.
        assertEquals(action, intent.getAction());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** Types the text into the search; the number of rows found. */
    private static int rowsFound(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        RecyclerView found = search.findViewById(R.id.list);
        // The count is read only once the list has at least one row, so this helper never reports
        // zero.
        TestApp.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0 ? Boolean.TRUE : null, text + " found");
        return found.getAdapter().getItemCount();
    }

    /**
     * From the main screen, the Dart side's /product_management route, the goods management's
     * plugin row and the list's toolbar search: the SearchActivity it opens.
     */
    private SearchActivity manageSearch(int plugin, Class<? extends Activity> screen, String action) {
        // Each of the four searches starts again from a new main screen.
        MainActivity activity = TestApp.main(main).get();
        PageRouter.INSTANCE.openNativePageByUrl(activity, "/product_management", new HashMap<>(), null);
        GoodsManageActivity manage = Robolectric.buildActivity(GoodsManageActivity.class,
                TestScreens.nextStarted(GoodsManageActivity.class)).setup().get();
        RecyclerView plugins = manage.findViewById(R.id.rv_plugin);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app takes taps within half a second as one
        // getChildAt picks the laid-out row at that index in the plugin list.
        TestViews.click(plugins.getChildAt(plugin));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = TestScreens.nextStarted(screen);
        assertNotNull("the plugin row opens " + screen.getSimpleName(), opened);
        toolbarSearch(Robolectric.buildActivity(screen, opened).setup().get());
        return searchOpened(action);
    }

    /** Types the text into the search, waits for the single row found, taps it: the screen it opens. */
    private static Intent found(SearchActivity search, String text, Class<? extends Activity> opens) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        RecyclerView found = search.findViewById(R.id.list);
        TestApp.await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0 ? Boolean.TRUE : null, text + " found");
        // Exactly one row is required, so a search that also matched the other seeded item would
        // fail here.
        assertEquals(1, found.getAdapter().getItemCount());
        tapRow(found, 0);
        Intent detail = TestScreens.nextStarted(opens);
        assertNotNull("the found row opens " + opens.getSimpleName(), detail);
        return detail;
    }

    /** Binds the list's row at the position as the list binds it, and taps it. */
    @SuppressWarnings("unchecked")
    private static void tapRow(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A holder is created and bound by hand, so the row gets the same click listeners the
        // adapter sets, without relying on the RecyclerView laying out its children.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // Waiting a second puts the tap outside the app's half-second double-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (View v : findAll(holder.itemView, View.class)) {
            if (v.hasOnClickListeners()) {
                // The loop stops at the first listening view, so one row gets exactly one tap.
                v.performClick(); // the row, or the part of it that listens
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the finance tab's menu, then Search; builds the SearchActivity it opens. */
    private static SearchActivity search(FinanceFragment finance, String action) {
        // The one-second idle clears the looper's tap guard; the timers call below clears the
        // throttle that runs on real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        net.zennelia.admin.RealTime.timersDue(1000); // the toolbar's menu button takes one tap a second (a throttle on real time)
        click(finance.getView().findViewById(R.id.toolbar).findViewById(R.id.iv_right));
        // The popup menu lives in its own window outside the activity's view tree.
        // WindowManagerGlobal keeps the root view of every added window in mViews, which is read
        // here by reflection.
        Object global = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(MainRoutesTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        // The popup's window, the newest window that offers Search once laid out.
        View item = TestApp.await(() -> {
            List<View> windows = ReflectionHelpers.getField(global, "mViews");
            // Windows are scanned from newest to oldest, so the menu just opened is checked first.
            for (int i = windows.size() - 1; i >= 0; i--) {
                View menu = windows.get(i);
                // Without frames no window is laid out. Measuring it 1080 wide and up to 2000
                // high, then laying it out, gives the menu rows for find to search.
                menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
                menu.layout(0, 0, 1080, menu.getMeasuredHeight());
                // The label is looked up the way the app looks up its own texts, so the match
                // follows the app's current language.
                View found = find(menu, ConstantKeyManager.INSTANCE.getKeyText(R.string.Search));
                if (found != null) {
                    return found;
                }
            }
            return null;
        }, "the menu offers Search");
        // The walk climbs from the matched text to the row that is a direct child of the
        // AdapterView, because performItemClick needs that row and its position.
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), list.getItemIdAtPosition(list.getPositionForView(item)));
        shadowOf(Looper.getMainLooper()).idle();
        return searchOpened(action);
    }

    /** A sale document of the seeded company (as the stand-in stores them), 2 pieces at 50. */
    private static long document(String number) {
        // The template is one line of 2 pieces at 50, totalling 100, for the walk-in client 0 of
        // shop 201.
        JsonObject d = JsonParser.parseString("{\"company_id\":101,\"type\":1,\"client_id\":0,\"client_name\":\"Walk-in customer\","
                + "\"customer_name\":\"Walk-in customer\",\"total_price\":\"100\",\"price\":\"100\",\"paid_price\":\"0\",\"shop_id\":201,"
                + "\"seller_id\":301,\"staff_id\":301,\"declaration_status\":0,\"lines\":[{\"goods_id\":\"1\",\"sku_id\":\"1\","
                + "\"color_name\":\"Red\",\"size_name\":\"M\",\"quantity\":\"2\",\"price\":\"50\",\"shipped_quantity\":\"0\"}]}").getAsJsonObject();
        d.addProperty("number", number);
        // ctime is in seconds: for example, 5000 milliseconds becomes 5.
        d.addProperty("ctime", System.currentTimeMillis() / 1000);
        // The store's insert returns the stored row, whose id the test later compares with the
        // orderId extra.
        return ApiServer.current().store().insert("orders", d).get("id").getAsLong();
    }

    /** A bill of the seeded company, 50 paid with payment way 1. */
    private static void bill(String number) {
        JsonObject f = JsonParser.parseString("{\"company_id\":101,\"order_id\":0,\"client_id\":0,\"client_name\":\"Walk-in customer\","
                + "\"payment_id\":1,\"price\":\"50\",\"staff_id\":301,\"show\":1,\"tag\":\"\"}").getAsJsonObject();
        f.addProperty("number", number);
        f.addProperty("ctime", System.currentTimeMillis() / 1000);
        ApiServer.current().store().insert("flows", f);
    }

    /** Goods of the seeded company sold in shops 201 and 202 (as goods/add stores them). */
    private static long goods(String itemRef) {
        // The item number doubles as the name, so a search by number finds the row whichever field
        // it matches.
        JsonObject g = JsonParser.parseString("{\"company_id\":101,\"status\":1,\"goods_shop_id\":[\"201\",\"202\"]}").getAsJsonObject();
        g.addProperty("item_ref", itemRef);
        g.addProperty("name", itemRef);
        return ApiServer.current().store().insert("goods", g).get("id").getAsLong();
    }

    /** An order of shop 201 of the kind ("branch_shipping", "reserve" or null: a sale document), client type and client: the goods' quantity, none shipped yet. */
    private static void order(String kind, String clientType, long clientId, long goodsId, String quantity) {
        // The template's single line is filled in below with the goods and the quantity; its
        // shipped quantity stays "0".
        JsonObject o = JsonParser.parseString("{\"company_id\":101,\"shop_id\":201,\"client_name\":\"\","
                + "\"ctime\":\"1700000000\",\"lines\":[{\"sku_id\":\"1\",\"color_name\":\"Red\",\"size_name\":\"M\","
                + "\"shipped_quantity\":\"0\"}]}").getAsJsonObject();
        if (kind != null) {
            // The kind flag is set to 1 only when a kind is given; otherwise the order stays a
            // plain sale document.
            o.addProperty(kind, 1);
        }
        o.addProperty("client_type", clientType);
        // The client id is stored as text, as in the template's other fields.
        o.addProperty("client_id", String.valueOf(clientId));
        JsonObject line = o.getAsJsonArray("lines").get(0).getAsJsonObject();
        line.addProperty("goods_id", String.valueOf(goodsId));
        line.addProperty("quantity", quantity);
        ApiServer.current().store().insert("orders", o);
    }

    /** Opens the native screen of a route the Dart side pushes over the activity. */
    private static <T extends Activity> T open(Activity from, String route, Class<T> screen) {
        Map<String, Object> arguments = new HashMap<>();
        // The host argument is the page address that the native web screen is given to load.
        arguments.put("host", "https://h5.app.example/goods-import.html");
        PageRouter.INSTANCE.openNativePageByUrl(from, route, arguments, null);
        Intent intent = TestScreens.nextStarted(screen);
        assertNotNull(route + " opens " + screen.getSimpleName(), intent);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling lets the page's setup finish before the test uses its WebViewClient.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
