/*
 * Robolectric tests drive the admin app's goods screens against the stub API server, whose store
 * (`ApiServer.current().store()`) is both seeded and checked. Each test logs in first, then seeds
 * goods, sales, plugins, categories or templates through the server's routes or straight into its
 * tables. It then opens the goods tab or another screen, taps views and waits with `TestApp.await`
 * for the named request's effect. Screens started by a tap are caught with
 * `TestScreens.nextStarted` and built by hand from that intent. Between taps the main looper is
 * idled a second, because the app ignores a second tap within one.
 */
package net.zennelia.admin.goods;

import static net.zennelia.admin.TestViews.pick;
import static net.zennelia.admin.TestViews.button;
import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.clickRow;
import static net.zennelia.admin.TestViews.find;
import static net.zennelia.admin.TestViews.findAll;
import static net.zennelia.admin.TestViews.printer;
import static net.zennelia.admin.TestViews.shownDialog;
import static net.zennelia.admin.TestViews.syncPlugins;
import static net.zennelia.admin.TestViews.dialogMessage;
import static net.zennelia.admin.TestViews.enc;
import static net.zennelia.admin.TestViews.inList;
import static net.zennelia.admin.TestViews.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.zennelia.moudle.product.create.CreateProductActivity;
import com.zennelia.moudle.template.TemplateSelectActivity;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.analysis.GoodsAnalysisActivity;
import net.zennelia.admin.module.catchingeye.EyeCatchingActivity;
import net.zennelia.admin.module.goods.GoodsFragment;
import net.zennelia.admin.module.goods.GoodsMultiEditActivity;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.setting.CategoryAdd1688Activity;
import net.zennelia.admin.module.setting.PrinterActivity;
import net.zennelia.lib.core.bean.GoodsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.apiserver.ApiServer;

/** Goods: the detail (analysis) a goods row opens, batch edit, shelving, barcodes and templates. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    /**
     * Intent returned by the login in `setUp`, reused by `openGoodsTab` and the 1688 test whenever
     * the main screen must be brought up.
     */
    private Intent main;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts logged in with a fresh main-screen intent.
        main = TestApp.logIn();
    }

    @After
    public void tearDown() {
        // Stops what `TestApp` started after each test, so no screen or server state carries into
        // the next test.
        TestApp.stop();
    }

    @Test
    public void goodsRowOpensItsDetailWithTheProfitOfItsSales() {
        long id = addGoods("GD-100", "Linen shirt");
        addGoods("GD-200", "Wool coat");
        // Two sales and a return of the goods: (100-60)*2 + (120-60)*1 - (100-60)*1 = 100.
        sale(id, "2", "100", "60");
        sale(id, "1", "120", "60");
        sale(id, "-1", "100", "60");

        RecyclerView list = openGoodsTab().getView().findViewById(R.id.recycler_view);
        // The list fills asynchronously, so the row is awaited before it is tapped; the second
        // goods checks that the tap reaches the right row.
        clickRow(TestApp.await(() -> inList(list, "GD-100"), "the goods row"));
        Intent detail = TestScreens.nextStarted(GoodsAnalysisActivity.class);
        assertNotNull("the row opens the goods detail", detail);
        GoodsAnalysisActivity screen = detailScreen(detail);
        TextView name = screen.findViewById(R.id.name);
        // The name view is awaited until it shows the item ref, which means the detail request has
        // answered and the profit is filled in.
        TestApp.await(() -> "GD-100".equals(name.getText().toString()) ? Boolean.TRUE : null, "analysis/get_goods_detail");
        // The detail formats the profit with two decimals, so 100 is read as "100.00".
        assertEquals("100.00", ((TextView) screen.findViewById(R.id.profit)).getText().toString());
    }

    @Test
    public void aGoodsDeletedMeanwhileClosesItsDetailAfterSayingSo() {
        long id = addGoods("GN-100", "Linen shirt");
        RecyclerView list = openGoodsTab().getView().findViewById(R.id.recycler_view);
        View row = TestApp.await(() -> inList(list, "GN-100"), "the goods row");
        // Deleted elsewhere after the list showed it.
        assertEquals(0, post("goods/del", "id=" + id).get("err").getAsInt());
        clickRow(row);
        GoodsAnalysisActivity screen = detailScreen(TestScreens.nextStarted(GoodsAnalysisActivity.class));

        // (after the loading dialog) the server's answer, non-cancelable
        android.app.Dialog notFound = TestApp.await(() -> shownDialog() != null && shownDialog().findViewById(android.R.id.message) != null
                && !dialogMessage().isEmpty() ? shownDialog() : null, "analysis/get_goods_detail");
        assertEquals("Goods not found", dialogMessage());
        // Yes is the only way out of the non-cancelable dialog, and pressing it must finish the
        // detail screen.
        click(button(notFound, screen.getString(R.string.Login_Yes)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void batchEditSetsTheSalePriceOfTheTickedGoodsOnly() {
        long shirt = addGoods("GB-100", "Linen shirt");
        long coat = addGoods("GB-200", "Wool coat");
        long scarf = addGoods("GB-300", "Silk scarf");

        GoodsFragment tab = openGoodsTab();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        TestApp.await(() -> inList(list, "GB-100"), "the goods rows");
        click(tab.getView().findViewById(R.id.btn_multi_select));
        clickRow(inList(list, "GB-100"));
        clickRow(inList(list, "GB-300"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the buttons ignore a second tap within the second
        click(tab.getView().findViewById(R.id.btn_edit));
        Intent batch = TestScreens.nextStarted(GoodsMultiEditActivity.class);
        assertNotNull("edit opens the batch edit of the ticked goods", batch);
        // The "num" extra carries how many goods were ticked: two of the three.
        assertEquals(2, batch.getIntExtra("num", 0));
        GoodsMultiEditActivity edit = Robolectric.buildActivity(GoodsMultiEditActivity.class, batch).setup().get();

        // The sale price row: ticked to take part, tapped for the price dialog.
        RecyclerView rows = edit.findViewById(R.id.list);
        // The matched view is the label text; `rowOf` climbs from it to the list row that holds
        // the checkbox.
        View row = rowOf(TestApp.await(() -> inList(rows, edit.getString(R.string.Producr_salePrice)), "the sale price row"));
        ((android.widget.CheckBox) row.findViewById(R.id.cb_enabled)).setChecked(true);
        click(row);
        android.app.Dialog ask = shownDialog();
        // The price dialog's first `EditText` takes the new sale price.
        findAll(ask.getWindow().getDecorView(), EditText.class).get(0).setText("150");
        click(button(ask, edit.getString(R.string.Option_QR_sure)));
        // The toolbar's right icon submits the batch edit; the screen finishes only once
        // goods/batch_set_attribute has answered.
        click(edit.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));

        TestApp.await(() -> edit.isFinishing() ? Boolean.TRUE : null, "goods/batch_set_attribute");
        assertEquals(150.0, stored(shirt).get("price_1").getAsDouble(), 0);
        assertEquals(150.0, stored(scarf).get("price_1").getAsDouble(), 0);
        // `addGoods` sends only "price", so `price_1` exists only on goods the batch edit wrote
        // to; null means the coat was left out.
        assertNull("an unticked goods keeps its price", stored(coat).get("price_1"));
    }

    @Test
    public void selectAllThenUntickingOneStopsUseOfAllTheOthers() {
        long shirt = addGoods("GR-100", "Linen shirt");
        long coat = addGoods("GR-200", "Wool coat");
        long scarf = addGoods("GR-300", "Silk scarf");

        GoodsFragment tab = openGoodsTab();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        TestApp.await(() -> inList(list, "GR-100"), "the goods rows");
        click(tab.getView().findViewById(R.id.btn_multi_select));
        CheckBox all = tab.getView().findViewById(R.id.checkBox); // select all
        net.zennelia.admin.TestViews.click(all);
        // After select-all, tapping a row unticks it, so two goods remain ticked, which the
        // confirmation count below checks.
        clickRow(inList(list, "GR-200")); // then untick one: the list keeps the unticked
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(tab.getView().findViewById(R.id.btn_disable));
        // The confirmation text is built from the same format string with the ticked count, 2, and
        // the stop-use action name.
        assertEquals(String.format(tab.getString(R.string.format_goods_modify), 2, tab.getString(R.string.Product_stopUse)),
                dialogMessage());
        click(button(shownDialog(), tab.getString(R.string.Option_QR_sure)));

        // Both ticked goods must reach disable "1" before the coat is checked, so the batch
        // request has surely been handled.
        TestApp.await(() -> "1".equals(disabled(shirt)) && "1".equals(disabled(scarf)) ? Boolean.TRUE : null, "goods/batch_set_attribute");
        // `disabled` returns "" for a missing field, so this also requires the coat to carry an
        // explicit "0".
        assertEquals("the unticked goods stays in use", "0", disabled(coat));
    }

    @Test
    public void longPressTakesTheGoodsOffTheShelfAndPutsItBack() {
        // Shelving is tried only with plugin 128, "Online shop", switched on first.
        enablePlugin(128, "Online shop");
        long id = addGoods("GS-100", "Linen shirt");
        long other = addGoods("GS-200", "Wool coat");
        GoodsFragment tab = openGoodsTab();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);

        TestApp.await(() -> inList(list, "GS-100"), "the goods row");
        net.zennelia.admin.RealTime.networkIdle(); // a late reload of the list would undo the shelf change shown
        pick(inList(list, "GS-100"), R.string.Product_downShelf);
        // Status "2" is read as off the shelf and "1" as on it; the stored row is polled until the
        // change lands.
        TestApp.await(() -> "2".equals(stored(id).get("status").getAsString()) ? Boolean.TRUE : null, "off the shelf");
        assertEquals("the other goods stays on the shelf", "1", stored(other).get("status").getAsString());

        // Once the answer is in, the menu offers the way back.
        TestApp.await(() -> tab.getArrayList().stream().anyMatch(o -> o instanceof GoodsBean
                && "GS-100".equals(((GoodsBean) o).getItemRef()) && ((GoodsBean) o).showUnshelf()) ? Boolean.TRUE : null, "goods/updown_shelf");
        // Waits out the one-second tap guard before the second long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pick(inList(list, "GS-100"), R.string.Product_putaway);
        TestApp.await(() -> "1".equals(stored(id).get("status").getAsString()) ? Boolean.TRUE : null, "back on the shelf");
    }

    @Test
    public void barcodesOfTheTickedGoodsArePrintedByTheirStock() {
        // Plugin 175, "Barcode printing", goes on first, and two printers are registered, one
        // thermal and one tag printer.
        enablePlugin(175, "Barcode printing");
        printer("918500001", "thermal80");
        printer("TG0500001", "tag");
        long shirt = addGoods("GP-100", "Linen shirt"); // 3 in stock
        addGoods("GP-200", "Wool coat");
        long scarf = addGoods("GP-300", "Silk scarf");

        GoodsFragment tab = openGoodsTab();
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        TestApp.await(() -> inList(list, "GP-100"), "the goods rows");
        click(tab.getView().findViewById(R.id.btn_multi_select));
        clickRow(inList(list, "GP-100"));
        clickRow(inList(list, "GP-300"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(tab.getView().findViewById(R.id.btn_print_code));
        AlertDialog mode = (AlertDialog) shownDialog();
        String byStock = tab.getString(R.string.print_barcode_according_to_commodity_quantity);
        // The mode list is searched for the print-by-stock entry and that entry is clicked; the
        // other entries are left untouched.
        for (int i = 0; i < mode.getListView().getAdapter().getCount(); i++) {
            if (byStock.equals(String.valueOf(mode.getListView().getAdapter().getItem(i)))) {
                mode.getListView().performItemClick(null, i, i);
            }
        }
        // Idling lets the click's effect run so that the printer chooser has been started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent choose = TestScreens.nextStarted(PrinterActivity.class);
        assertNotNull("printing asks for a printer", choose);
        // Labels go to the tag printer: the only one, it is taken without asking.
        PrinterActivity chooser = Robolectric.buildActivity(PrinterActivity.class, choose).setup().get();
        // With a single tag printer the chooser picks it and finishes on its own once
        // user/printers answers.
        TestApp.await(() -> chooser.isFinishing() ? Boolean.TRUE : null, "user/printers");
        // The chooser's result is handed back to the goods screen as the answer to the request
        // that started it, which is what sends the print job.
        shadowOf(tab.getActivity()).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        JsonObject job = TestApp.await(() -> ApiServer.current().store().table("print_jobs").isEmpty() ? null
                : ApiServer.current().store().table("print_jobs").get(0), "goods/print_goods_tag");
        assertEquals("TG0500001", job.get("sn").getAsString());
        // `doc_id` lists the ticked goods' ids joined by a comma, in the order they were ticked.
        assertEquals(shirt + "," + scarf, job.get("doc_id").getAsString());
        // Each goods was added with one SKU of 3 in stock, so printing by stock makes 3 labels for
        // each of the two goods: 6.
        assertEquals("3 labels each for the two goods", 6, job.get("labels").getAsLong());
    }

    @Test
    public void aGoodsFrom1688GoesOnTheShelfWithTheDetailTemplateChosen() {
        JsonObject g = new JsonObject(); // a goods identified from a photo in the standard mode, not yet on 1688's shelf
        g.addProperty("company_id", companyId());
        g.addProperty("item_ref", "GT-1688");
        g.addProperty("name", "Summer dress");
        g.addProperty("stc_1688", 1);
        g.addProperty("shelves_1688", 0);
        g.addProperty("goods_from", 2);
        // One id string for each shop row in the store, the same shape goods/add gives
        // `goods_shop_id`.
        JsonArray shops = new JsonArray(); // as goods/add stores it
        for (JsonObject shop : ApiServer.current().store().table("shops")) {
            shops.add(shop.get("id").getAsString());
        }
        g.add("goods_shop_id", shops);
        ApiServer.current().store().insert("goods", g);
        JsonObject dresses1688 = new JsonObject(); // the goods category the company took from 1688's Dresses
        dresses1688.addProperty("company_id", companyId());
        dresses1688.addProperty("type", "m_category");
        dresses1688.addProperty("name", "Dresses<Women's clothing");
        JsonObject desc = new JsonObject();
        // The category keeps its 1688 id under "desc", which is what links the company's category
        // to the 1688 one.
        desc.addProperty("1688", "127380009");
        dresses1688.add("desc", desc);
        ApiServer.current().store().insert("categories", dresses1688);
        // Starting the main screen syncs the categories; the wait ends once `DataManager` holds
        // any `m_category`.
        TestApp.main(main); // the main screen syncs the categories
        TestApp.await(() -> DataManager.getInstance().getCategories("m_category").isEmpty() ? null : Boolean.TRUE, "user/sync_categories");
        // Two standard templates and one 3D template; only the two standard ones may be offered to
        // this goods.
        template("Clean white", "standard");
        long studio = template("Studio", "standard");
        template("Turntable", "3D");

        EyeCatchingActivity hub = Robolectric.buildActivity(EyeCatchingActivity.class).setup().get();
        // The goods as the page on screen lists it (the pages beside it list it too).
        clickRow(TestApp.await(() -> findAll(hub.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> "GT-1688".equals(t.getText().toString()) && t.isShown()
                        && t.getGlobalVisibleRect(new android.graphics.Rect()))
                .findFirst().orElse(null), "the 1688 goods"));
        click(button(shownDialog(), hub.getString(R.string.Product_putaway)));
        Intent pick = TestScreens.nextStarted(CategoryAdd1688Activity.class);
        assertNotNull("putting it on the shelf asks for its 1688 category", pick);
        CategoryAdd1688Activity picker = Robolectric.buildActivity(CategoryAdd1688Activity.class, pick).setup().get();
        View next = picker.findViewById(R.id.dk_toolbar).findViewById(R.id.tv_right);

        // Next wants a category first.
        click(next);
        // Next with nothing picked shows the need-a-category toast and must not open the template
        // screen.
        assertEquals(picker.getString(R.string.need_choose_one_cat), ShadowToast.getTextOfLatestToast());
        assertNull(TestScreens.nextStarted(TemplateSelectActivity.class));
        click(rowOf(TestApp.await(() -> find(picker.findViewById(R.id.container), "Women's clothing"), "the 1688 categories"))
                .findViewById(R.id.container)); // opens the branch
        View dresses = TestApp.await(() -> find(picker.findViewById(R.id.container), "Dresses"), "the opened category");
        // Climbs from the "Dresses" text to the nearest ancestor that holds a checkbox, the row of
        // that category.
        while (findAll(dresses, CheckBox.class).isEmpty()) {
            dresses = (View) dresses.getParent();
        }
        CheckBox dressesBox = findAll(dresses, CheckBox.class).get(0);
        net.zennelia.admin.TestViews.click(dressesBox);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(next);

        Intent choose = TestScreens.nextStarted(TemplateSelectActivity.class);
        assertNotNull("a standard goods chooses its detail template", choose);
        TemplateSelectActivity templates = Robolectric.buildActivity(TemplateSelectActivity.class, choose).setup().get();
        RecyclerView list = templates.findViewById(R.id.recyclerView);
        // Exactly two templates shown confirms the 3D one was left out for a standard goods.
        TestApp.await(() -> list.getAdapter().getItemCount() == 2 ? Boolean.TRUE : null, "the standard templates");
        View card = TestApp.await(() -> inList(list, "Studio"), "the template Studio");
        // Climbs from the template's title to the card that holds its radio button.
        while (findAll(card, RadioButton.class).isEmpty()) {
            card = (View) card.getParent();
        }
        click(findAll(card, RadioButton.class).get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(templates.findViewById(R.id.toolbar_right_btn));

        JsonObject chosen = TestApp.await(() -> ApiServer.current().store().table("goods_template_choices").isEmpty() ? null
                : ApiServer.current().store().table("goods_template_choices").get(0), "goods/save_goods_template");
        // The saved choice names the Studio template by id, and the image version is taken from
        // the goods' mode.
        assertEquals(String.valueOf(studio), chosen.get("template_id").getAsString());
        assertEquals("standard", chosen.get("image_version").getAsString());
        Intent create = TestScreens.nextStarted(CreateProductActivity.class);
        assertNotNull("the product is created next, with the template", create);
        // The product creation screen is started with the chosen template's id as a string extra.
        assertEquals(String.valueOf(studio), create.getStringExtra("template_id"));
    }

    // ---- the app's screens ----


    private static View rowOf(View view) {
        // Climbs parents until the next one is a `RecyclerView` or not a `View`; the result is the
        // list's direct child, or the topmost view outside any list.
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /**
     * Finds the goods page by trying the tabs in order rather than assuming its position.
     */
    private GoodsFragment openGoodsTab() {
        MainActivity activity = TestApp.main(main).get();
        ViewPager pages = activity.findViewById(R.id.pages);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The pager's adapter is filled asynchronously, so tabs are not touched until it has
        // pages.
        TestApp.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0 ? Boolean.TRUE : null, "tabs");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            // Idling lets the tab selection move the pager before its current item is read.
            shadowOf(Looper.getMainLooper()).idle();
            // `instantiateItem` at the current position returns the page fragment; the first
            // `GoodsFragment` found is settled and returned.
            Object page = pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
            if (page instanceof GoodsFragment) {
                GoodsTest.settle(activity);
                return (GoodsFragment) page;
            }
        }
        // Reached only if no tab holds a `GoodsFragment`.
        throw new AssertionError("no goods tab");
    }

    /**
     * Builds the detail screen. Robolectric's TabHost answers getTabWidget() before setup() (a device
     * answers null there, so the screen's first clearAllTabs is skipped): its TabHost is set up first.
     */
    private static GoodsAnalysisActivity detailScreen(Intent detail) {
        ActivityController<GoodsAnalysisActivity> c = Robolectric.buildActivity(GoodsAnalysisActivity.class, detail).create();
        ((TabHost) c.get().findViewById(android.R.id.tabhost)).setup();
        // `create()` was run apart to set up the `TabHost`, so the remaining lifecycle steps are
        // run here in their normal order.
        return c.start().postCreate(null).resume().visible().get();
    }

    // ---- the stand-in ----

    /** Switches a plugin on as the plugin settings do, and hands the plugins over as the Dart side does. */
    static void enablePlugin(int id, String name) {
        // Catalog row of the plugin, stored as off (enable 0) but switchable (toggle_enable 1), so
        // set_plugin can turn it on.
        JsonObject def = new JsonObject();
        def.addProperty("plugins_id", id);
        def.addProperty("name", name);
        def.addProperty("position_name", name);
        def.addProperty("position", 2);
        def.addProperty("enable", 0);
        def.addProperty("toggle_enable", 1);
        def.add("setting", new JsonObject());
        ApiServer.current().store().insert("plugin_catalog", def);
        JsonObject answer = post("plugin/set_plugin", "id=" + id + "&enable=1");
        // The whole answer is the failure message, so a refused switch shows the server's reply.
        assertEquals(answer.toString(), 0, answer.get("err").getAsInt());
        // The app only learns of the switch once the plugins are synced.
        syncPlugins();
    }

    private static long companyId() {
        // Assumes the first company row is the logged-in one; the seeded goods, categories and
        // sales all use it.
        return ApiServer.current().store().table("companies").get(0).get("id").getAsLong();
    }

    /** A goods detail template of the image version, as the templates' provider lists them. */
    private static long template(String title, String version) {
        // Templates are inserted straight into the store; the returned id is the one the app's
        // saved choice must match.
        JsonObject t = new JsonObject();
        t.addProperty("title", title);
        t.addProperty("image_version", version);
        // The preview address is built from the title on the loopback host, so each template has
        // its own.
        t.addProperty("preview_image_url", "http://127.0.0.1/" + title + ".png");
        t.addProperty("vendor", "Studio");
        return ApiServer.current().store().insert("goods_templates", t).get("id").getAsLong();
    }

    /** Adds a goods with one SKU through the stand-in's goods/add route; returns its id. */
    private static long addGoods(String itemRef, String name) {
        // Every goods gets price 99, status 1 (on the shelf) and one SKU of 3 in stock; the
        // barcode test's label count depends on that 3.
        JsonObject answer = post("goods/add", "item_ref=" + enc(itemRef) + "&name=" + enc(name)
                + "&price=99&status=1&sku=" + enc("[{\"color_id\":1,\"color_name\":\"Red\",\"color_name_not_size\":\"Red\",\"size_name\":\"M\",\"num\":3}]"));
        assertEquals(answer.toString(), 0, answer.get("err").getAsInt());
        // The id comes from the server's answer, and the tests later use it to read the stored row
        // back.
        return answer.get("id").getAsLong();
    }

    private static String disabled(long id) {
        // Yields "" when the row has no "disable" field, so a missing field and an explicit value
        // can be told apart.
        return stored(id).has("disable") ? stored(id).get("disable").getAsString() : "";
    }

    private static JsonObject stored(long id) {
        // Reads the row from the store on every call, so awaited checks see each change the app's
        // requests make.
        return ApiServer.current().store().byId("goods", id);
    }

    /** A sales document of one line of the goods, as the documents store it. */
    private static void sale(long goodsId, String quantity, String price, String cost) {
        JsonObject company = ApiServer.current().store().table("companies").get(0);
        JsonObject o = new JsonObject();
        o.addProperty("company_id", company.get("id").getAsLong());
        o.addProperty("client_type", "1");
        // `ctime` is the current time in whole seconds.
        o.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", String.valueOf(goodsId));
        // Quantity, price and cost are stored as strings; a negative quantity records a return.
        line.addProperty("quantity", quantity);
        line.addProperty("price", price);
        line.addProperty("cost", cost);
        JsonArray lines = new JsonArray();
        lines.add(line);
        o.add("lines", lines);
        ApiServer.current().store().insert("orders", o);
    }
}
