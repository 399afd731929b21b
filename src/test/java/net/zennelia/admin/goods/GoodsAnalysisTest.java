/*
 * Exercises the goods analysis screens, stock warning settings, and goods created from a
 * recognised 3D model, under Robolectric against the ApiServer started in setUp. setUp gives each
 * shop its own goods group before logging in. Tests add goods through the goods/add route and
 * write sales documents, matches, samples and maintenance rows straight into the store's tables.
 * Screens open from taps or hand-built Intents; the test captures started ones with
 * TestScreens.nextStarted and builds them itself. Waits use TestApp.await with suppliers that
 * return null until the wanted state appears, and results are checked both on screen and in stored
 * rows.
 */
package net.zennelia.admin.goods;

import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.clickRow;
import static net.zennelia.admin.TestViews.enc;
import static net.zennelia.admin.TestViews.find;
import static net.zennelia.admin.TestViews.findAll;
import static net.zennelia.admin.TestViews.inList;
import static net.zennelia.admin.TestViews.post;
import static net.zennelia.admin.TestViews.syncPlugins;
import static net.zennelia.admin.TestViews.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.module.analysis.GoodsAnalysisActivity;
import net.zennelia.admin.module.analysis.GoodsAnalysisDetailActivity;
import net.zennelia.admin.module.analysis.GoodsAnalysisMatchFragment;
import net.zennelia.admin.module.catchingeye.EyeCatchingActivity;
import net.zennelia.admin.module.catchingeye.PhotoIdentificationActivity;
import net.zennelia.admin.module.goods.GoodsEditActivity;
import net.zennelia.admin.module.goods.GoodsFragment;
import net.zennelia.admin.module.goods.GoodsMultiEditActivity;
import net.zennelia.admin.module.goods.StockWarnSettingActivity;
import net.zennelia.admin.module.shop.ShopSelectActivity;
import net.zennelia.admin.module.web.NWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.apiserver.ApiServer;

/**
 * Goods: the sales detail of one size of a goods, stock warnings (batch and edit form), and a goods created
 * from a 1688 identification reaching the 1688 hub.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsAnalysisTest {

    /**
     * Launch Intent from the log-in, used to reach the goods tab of the main screen.
     */
    private Intent main;

    @Before
    public void setUp() {
        // The server starts before the log-in so the shops can be changed before the app first
        // reads them.
        TestApp.startServer();
        // Each shop sells from its own goods group (goods/add puts a goods in every shop's group).
        for (JsonObject shop : ApiServer.current().store().table("shops")) {
            // Each shop's goods_group_id becomes its own id; for example, shop 201 sells from
            // group 201.
            shop.addProperty("goods_group_id", shop.get("id").getAsLong());
        }
        main = TestApp.logIn();
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void aColourRowOfTheGoodsDetailListsTheSalesOfThatColour() {
        // Only GA-100 gets sales; GA-200 is a second goods in the list with none.
        long id = addGoods("GA-100");
        addGoods("GA-200");
        // Three Red M lines (2, 3 and -1, a return) and one Blue M line; sale numbers them S-1 to
        // S-4 in the order they are inserted.
        sale(id, "1", "Red", "M", "2", "100");
        sale(id, "2", "Blue", "M", "1", "90");
        sale(id, "1", "Red", "M", "3", "100");
        sale(id, "1", "Red", "M", "-1", "100");

        RecyclerView list = tab(TestApp.main(main).get(), GoodsFragment.class).getView().findViewById(R.id.recycler_view);
        clickRow(TestApp.await(() -> inList(list, "GA-100"), "the goods row"));
        // The row tap starts GoodsAnalysisActivity, which detailScreen builds so that its TabHost
        // is ready.
        GoodsAnalysisActivity detail = detailScreen(TestScreens.nextStarted(GoodsAnalysisActivity.class));
        TextView name = detail.findViewById(R.id.name);
        // The name field shows GA-100 once the goods detail has loaded.
        TestApp.await(() -> "GA-100".equals(name.getText().toString()) ? Boolean.TRUE : null, "analysis/get_goods_detail");
        // The first RecyclerView inside the pages view holds the breakdown by colour.
        RecyclerView sales = findAll(detail.findViewById(R.id.pages), RecyclerView.class).get(0);
        View red = TestApp.await(() -> inList(sales, "Red"), "the colour rows");
        // Climbs from the Red text to the colour's whole row, a direct child of the RecyclerView,
        // so the size is searched for only inside Red.
        while (!(red.getParent() instanceof RecyclerView)) {
            red = (View) red.getParent();
        }
        View size = find(red, "M"); // the colour's size row
        // Then climbs from the M text to the view that contains tv_content_1, the size row holding
        // the three counts.
        while (size.findViewById(R.id.tv_content_1) == null) {
            size = (View) size.getParent();
        }
        // Red M: 2 + 3 sold, 1 returned, 4 net; Blue's sale is not counted in.
        assertEquals("5 1 4", text(size, R.id.tv_content_1) + " " + text(size, R.id.tv_content_2) + " " + text(size, R.id.tv_content_3));
        // Tapping the size row starts GoodsAnalysisDetailActivity for that colour and size.
        click(size);
        Intent intent = TestScreens.nextStarted(GoodsAnalysisDetailActivity.class);
        assertNotNull("the size row opens its sales detail", intent);
        GoodsAnalysisDetailActivity screen = Robolectric.buildActivity(GoodsAnalysisDetailActivity.class, intent).setup().get();
        ListView rows = screen.findViewById(R.id.list);
        // Three rows are expected, the three Red M lines; the Blue line is on another SKU.
        TestApp.await(() -> rows.getAdapter().getCount() == 3 ? Boolean.TRUE : null, "analysis/goods_analysis_detail_data");
        // Red M only: sold 2 + 3, one returned.
        assertEquals("5", text(screen, R.id.tv_total_content_1));
        assertEquals("1", text(screen, R.id.tv_total_content_3));
        assertEquals("4", text(screen, R.id.tv_total_content_5));
        // The amount 400.00 is the net 4 pieces at 100 each.
        assertEquals("400.00", text(screen, R.id.tv_total_content_6));
        // Row 0 is built straight from the adapter and must be the -1 return, the last document
        // inserted.
        View newest = rows.getAdapter().getView(0, null, rows);
        assertEquals("Red M", text(newest, R.id.tv1));
        assertEquals("-1", text(newest, R.id.tv3));

        // A row opens its document.
        rows.performItemClick(newest, 0, 0);
        // Opening the document starts NWebActivity.
        assertNotNull(TestScreens.nextStarted(NWebActivity.class));
    }

    @Test
    public void theCustomerAndStaffDetailsLabelTheReturnTotalAsTheAmountItShows() {
        long id = addGoods("GA-300");
        sale(id, "1", "Red", "M", "3", "100");
        sale(id, "1", "Red", "M", "-1", "100");
        // Every document gets seller 7, matching the first value of the STAFF_ID pair passed to
        // the staff view.
        ApiServer.current().store().table("orders").forEach(o -> o.addProperty("seller_id", "7"));
        // Both actions run on the same data and must show the same return total and the same
        // label.
        for (String action : new String[]{GoodsAnalysisDetailActivity.ACTION_CLIENT, GoodsAnalysisDetailActivity.ACTION_STAFF}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsAnalysisDetailActivity.class).setAction(action);
            intent.putExtra("title", "GA-300");
            intent.putExtra("good_id", String.valueOf(id));
            intent.putExtra("STAFF_ID", new kotlin.Pair<>("7", "Seller"));
            GoodsAnalysisDetailActivity screen = Robolectric.buildActivity(GoodsAnalysisDetailActivity.class, intent).setup().get();
            // tv_total_content_4 must reach 100.00, one returned piece at 100.
            TestApp.await(() -> "100.00".equals(text(screen, R.id.tv_total_content_4)) ? Boolean.TRUE : null, action);
            assertEquals(action, "Goods sale return amount:", text(screen, R.id.tv_total_title_4));
        }
    }

    @Test
    public void theMatchTabLoadsPageAfterPageOfTheGoodsMatches() {
        // Plugin 167 is switched on through GoodsDetailTest's helper so the detail has a match
        // tab.
        GoodsDetailTest.enablePlugin(167, "Goods match");
        long id = addGoods("GM-100");
        RecyclerView list = tab(TestApp.main(main).get(), GoodsFragment.class).getView().findViewById(R.id.recycler_view);
        clickRow(TestApp.await(() -> inList(list, "GM-100"), "the goods row"));
        // The detail Intent is captured now but built only after the matches exist, so its first
        // load sees all of them.
        Intent intent = TestScreens.nextStarted(GoodsAnalysisActivity.class);
        long company = ApiServer.current().store().table("companies").get(0).get("id").getAsLong();
        // With 41 matching goods and pages of 20, the list grows to 20, then 40, then 41.
        for (int i = 0; i < 41; i++) { // three pages of 20 goods bought with it
            JsonObject other = new JsonObject();
            other.addProperty("company_id", company);
            other.addProperty("item_ref", "GM-M" + i);
            JsonObject match = new JsonObject();
            match.addProperty("company_id", company);
            match.addProperty("goods_id", String.valueOf(id));
            // Each other goods is inserted first so that its new id can be stored as
            // match_goods_id; the goods id is stored as a string.
            match.addProperty("match_goods_id", String.valueOf(ApiServer.current().store().insert("goods", other).get("id").getAsLong()));
            ApiServer.current().store().insert("collocations", match);
        }
        GoodsAnalysisActivity detail = detailScreen(intent);
        // The match tab is looked up among the detail's fragments; the supplier returns null until
        // it has been added.
        GoodsAnalysisMatchFragment matches = TestApp.await(() -> (GoodsAnalysisMatchFragment) detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GoodsAnalysisMatchFragment).findFirst().orElse(null), "the match tab");
        TestApp.await(() -> matches.getList().size() == 20 ? Boolean.TRUE : null, "the first page");
        matches.getRefreshContainer().startLoadMore(); // a pull up at the list's end
        TestApp.await(() -> matches.getList().size() == 40 ? Boolean.TRUE : null, "the second page");
        // A pull while the server is down fails; once it is back, the next pull loads the last page.
        JsonObject down = new JsonObject();
        down.addProperty("title", "Upgrading");
        down.addProperty("content", "Back soon");
        // With a maintenance row stored, the pull below fails; networkIdle lets that request end
        // before the row is cleared, so the next pull runs against a working server.
        ApiServer.current().store().insert("maintenance", down);
        matches.getRefreshContainer().startLoadMore();
        net.zennelia.admin.RealTime.networkIdle();
        ApiServer.current().store().table("maintenance").clear();
        matches.getRefreshContainer().startLoadMore();
        // The retry adds the single remaining match, bringing the list to 41.
        TestApp.await(() -> matches.getList().size() == 41 ? Boolean.TRUE : null, "the last page");
    }

    @Test
    public void batchEditSetsTheStockWarningOfTheTickedGoodsSeenByTheirNextRead() {
        // Plugin 136 makes the stock warning row appear in the edit forms.
        GoodsDetailTest.enablePlugin(136, "Stock warning"); // the edit form's stock warning row
        long a = addGoods("GW-100");
        long b = addGoods("GW-200");
        long c = addGoods("GW-300");
        // Only GW-100 and GW-300 are ticked; GW-200 is left out to check that the edit reaches
        // only the ticked goods.
        GoodsMultiEditActivity edit = batchEdit("GW-100", "GW-300");

        // The stock warning row: ticked to take part, tapped for the shop's warning settings.
        StockWarnSettingActivity setting = warningOf(edit);
        ((android.widget.CompoundButton) setting.findViewById(R.id.switch_open)).setChecked(true);
        ((EditText) setting.findViewById(R.id.et_goods_cordon)).setText("10");
        ((EditText) setting.findViewById(R.id.et_sku_cordon)).setText("2");
        // The settings' right text confirms them and returns to the batch edit, whose save icon
        // then sends the batch.
        click(setting.findViewById(R.id.dk_toolbar).findViewById(R.id.tv_right));
        click(edit.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));
        // The batch edit finishes once the save has returned.
        TestApp.await(() -> edit.isFinishing() ? Boolean.TRUE : null, "goods/batch_set_attribute");
        // GW-200 has no stock_warn field at all.
        assertEquals("the unticked goods has none", null, ApiServer.current().store().byId("goods", b).get("stock_warn"));

        // The next read: the edit form of each ticked goods shows the shop's warning.
        for (String ticked : new String[]{"GW-100", "GW-300"}) {
            // Each ticked goods is reopened in its own edit form, which reads what the server now
            // stores.
            StockWarnSettingActivity shown = warningOf(editForm(ticked));
            assertTrue(((android.widget.CompoundButton) shown.findViewById(R.id.switch_open)).isChecked());
            assertEquals("10", ((EditText) shown.findViewById(R.id.et_goods_cordon)).getText().toString());
            assertEquals("2", ((EditText) shown.findViewById(R.id.et_sku_cordon)).getText().toString());
        }
    }

    @Test
    public void aStockWarningLimitThatIsNotANumberIsRefusedUntilCorrected() {
        GoodsDetailTest.enablePlugin(136, "Stock warning");
        long id = addGoods("GW-400");
        tab(TestApp.main(main).get(), GoodsFragment.class); // the main screen loads the user's settings
        GoodsEditActivity form = editForm("GW-400");
        StockWarnSettingActivity setting = warningOf(form);
        ((android.widget.CompoundButton) setting.findViewById(R.id.switch_open)).setChecked(true);
        ((EditText) setting.findViewById(R.id.et_goods_cordon)).setText("ten");
        ((EditText) setting.findViewById(R.id.et_sku_cordon)).setText("2");
        click(setting.findViewById(R.id.dk_toolbar).findViewById(R.id.tv_right));
        save(form);
        // The server refuses the non-numeric goods limit, and the form shows its message as a
        // toast.
        TestApp.await(() -> "Stock warning limit is not a whole number: ten".equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null, "goods/update refuses");
        // The form stays open and nothing is stored for the goods.
        assertTrue(!form.isFinishing() && ApiServer.current().store().byId("goods", id).get("stock_warn") == null);

        // Corrected, the warning is kept.
        StockWarnSettingActivity again = warningOf(form);
        // The value typed before, ten, is still there when the settings reopen, so only that field
        // needs correcting.
        assertEquals("ten", ((EditText) again.findViewById(R.id.et_goods_cordon)).getText().toString());
        ((EditText) again.findViewById(R.id.et_goods_cordon)).setText("10");
        click(again.findViewById(R.id.dk_toolbar).findViewById(R.id.tv_right));
        save(form);
        TestApp.await(() -> form.isFinishing() ? Boolean.TRUE : null, "goods/update");
        // The warning is stored per shop, under key 201 for the shop that warningOf chose.
        JsonObject kept = ApiServer.current().store().byId("goods", id).getAsJsonObject("stock_warn").getAsJsonObject("201");
        assertEquals("10", kept.get("goods_cordon").getAsString());
        // operation is stored as 1.
        assertEquals("1", kept.get("operation").getAsString());
    }

    @Test
    public void aGoodsRecognisedFromA3dModelIsCreatedFromWhatWasRecognisedAndShownInThe1688Hub() {
        JsonObject company = ApiServer.current().store().table("companies").get(0);
        company.addProperty("auth_1688", 1); // authorised on 1688's own page
        JsonObject model = new JsonObject();
        model.addProperty("company_id", company.get("id").getAsLong());
        model.addProperty("url", "http://127.0.0.1/model-1.png");
        // The id the store gives the model is what the sample's model_id points to, as a string.
        long modelId = ApiServer.current().store().insert("models_3d_1688", model).get("id").getAsLong();
        JsonObject sample = new JsonObject(); // what 1688 recognises in the model
        sample.addProperty("model_id", String.valueOf(modelId));
        sample.addProperty("articleNumber", "EYE-100");
        // fullName becomes the name of the goods' category, as checked after saving.
        sample.addProperty("fullName", "Dresses<Women's clothing");
        sample.addProperty("categoryID", "127380009");
        JsonObject colour = new JsonObject();
        colour.addProperty("attributeID", 3216);
        colour.addProperty("attributeName", "Colour");
        colour.addProperty("value", "Red");
        JsonArray attributes = new JsonArray();
        attributes.add(colour);
        sample.add("attributes", attributes);
        // attr_map ties the company's color attribute type to attribute 3216, the one carrying
        // Red.
        JsonObject map = new JsonObject(); // the company's attribute types of 1688's attributes
        map.addProperty("color", "3216");
        sample.add("attr_map", map);
        ApiServer.current().store().insert("identify_1688_samples", sample);
        tab(TestApp.main(main).get(), GoodsFragment.class); // the main screen loads the user's settings

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoIdentificationActivity.class);
        // from_3d makes the screen list the company's 3D models, and the grid wait below checks
        // for exactly one.
        intent.putExtra("from_3d", true);
        PhotoIdentificationActivity screen = Robolectric.buildActivity(PhotoIdentificationActivity.class, intent).setup().get();
        RecyclerView models = screen.findViewById(R.id.recyclerView);
        TestApp.await(() -> models.getAdapter().getItemCount() == 1 ? Boolean.TRUE : null, "the 3D model grid");
        // A layout pass and an idle give the grid a child view that can be clicked.
        models.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        click(models.getChildAt(0));
        // start_eye on the screen opens a dialog with its own start_eye button, and tapping that
        // one sends the recognition request.
        click(screen.findViewById(R.id.start_eye));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog photo = ShadowDialog.getLatestDialog();
        click(photo.findViewById(R.id.start_eye));
        // The results dialog is the next one shown after the photo dialog, and it holds the
        // recognised article number.
        android.app.Dialog found = TestApp.await(() -> ShadowDialog.getLatestDialog() != photo
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null, "goods/identify_by_1688_stc");
        assertEquals("EYE-100", ((TextView) found.findViewById(R.id.article_number)).getText().toString());
        click(found.findViewById(R.id.create_good));
        Intent create = TestScreens.nextStarted(GoodsEditActivity.class);
        assertNotNull("creating opens the edit form with what was recognised", create);
        GoodsEditActivity form = Robolectric.buildActivity(GoodsEditActivity.class, create).setup().get();
        RecyclerView rows = form.findViewById(R.id.list);
        TestApp.await(() -> find(rows, "EYE-100"), "the recognised item number");
        // The sale price row opens a dialog where 120 is entered and confirmed before saving.
        click(TestApp.await(() -> inList(rows, form.getString(R.string.Producr_salePrice)), "the price row"));
        android.app.Dialog price = ShadowDialog.getLatestDialog();
        findAll(price.getWindow().getDecorView(), EditText.class).get(0).setText("120");
        click(((androidx.appcompat.app.AlertDialog) price).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        save(form);
        // After goods/add the form starts EyeCatchingActivity; the wait repeats until that start
        // is recorded.
        Intent hub = TestApp.await(() -> TestScreens.nextStarted(EyeCatchingActivity.class), "goods/add, then the 1688 hub");
        // The first goods row is the one just created, since this test adds no other goods.
        JsonObject stored = ApiServer.current().store().table("goods").get(0);
        assertEquals("EYE-100", stored.get("item_ref").getAsString());
        // The goods' category is looked up by m_cat_id and must carry the recognised fullName.
        assertEquals("Dresses<Women's clothing", ApiServer.current().store().byId("categories", stored.get("m_cat_id").getAsLong()).get("name").getAsString());
        // The SKU's colour name is Red, the value of attribute 3216 that attr_map tied to color.
        assertEquals("Red", stored.getAsJsonArray("sku").get(0).getAsJsonObject().get("color_name").getAsString());
        EyeCatchingActivity eye = Robolectric.buildActivity(EyeCatchingActivity.class, hub).setup().get();
        TestApp.await(() -> find(eye.getWindow().getDecorView(), "EYE-100"), "the hub lists the new goods");
    }

    // ---- the app's screens ----

    /** The goods tab's batch edit of the goods with the item numbers, ticked in the list. */
    private GoodsMultiEditActivity batchEdit(String... itemRefs) {
        GoodsFragment tab = tab(TestApp.main(main).get(), GoodsFragment.class);
        RecyclerView list = tab.getView().findViewById(R.id.recycler_view);
        // The list must show the first goods before multi-select is turned on.
        TestApp.await(() -> inList(list, itemRefs[0]), "the goods rows");
        click(tab.getView().findViewById(R.id.btn_multi_select));
        for (String ref : itemRefs) {
            clickRow(inList(list, ref));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the buttons ignore a second tap within the second
        click(tab.getView().findViewById(R.id.btn_edit));
        // Edit starts GoodsMultiEditActivity for the ticked goods.
        Intent batch = TestScreens.nextStarted(GoodsMultiEditActivity.class);
        assertNotNull("edit opens the batch edit of the ticked goods", batch);
        return Robolectric.buildActivity(GoodsMultiEditActivity.class, batch).setup().get();
    }

    /** The edit form's save icon (one tap a second in real time, and the form's own guard one a second of the clock). */
    private static void save(GoodsEditActivity form) {
        // Same clock handling as in CustomerTest's save: both the real timers and the looper are
        // moved past their one-second limits before the save icon is tapped.
        net.zennelia.admin.RealTime.timersDue(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(form.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The edit form of the goods, as the goods detail opens it. */
    private static GoodsEditActivity editForm(String itemRef) {
        // Finds the goods id by item_ref in the store; an unknown item number makes Optional.get
        // throw.
        long id = ApiServer.current().store().table("goods").stream()
                .filter(g -> itemRef.equals(g.get("item_ref").getAsString())).findFirst().get().get("id").getAsLong();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsEditActivity.class);
        intent.putExtra("goods_id", String.valueOf(id));
        intent.putExtra("goods_action", GoodsEditActivity.ACTION_EDIT);
        GoodsEditActivity form = Robolectric.buildActivity(GoodsEditActivity.class, intent).setup().get();
        // The form shows the item number once goods/get has answered.
        TestApp.await(() -> find(form.findViewById(R.id.list), itemRef) == null ? null : Boolean.TRUE, "goods/get");
        return form;
    }

    /**
     * Taps the stock warning row of the batch edit (ticked to take part) or of the edit form; the
     * shop choice opens the shop's warning settings.
     */
    private static StockWarnSettingActivity warningOf(android.app.Activity edit) {
        RecyclerView rows = edit.findViewById(R.id.list);
        View row = TestApp.await(() -> inList(rows, edit.getString(R.string.Product_stockWaring)), "the stock warning row");
        // Climbs to the RecyclerView's direct child so the checkbox lookup and the tap cover the
        // whole row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Only a row that has the cb_enabled box is ticked; ticking it makes the row take part in
        // the batch.
        if (row.findViewById(R.id.cb_enabled) != null) {
            ((CheckBox) row.findViewById(R.id.cb_enabled)).setChecked(true);
        }
        click(row);
        Intent shops = TestScreens.nextStarted(ShopSelectActivity.class);
        assertNotNull("the row asks for the shop", shops);
        ActivityController<ShopSelectActivity> chooser = Robolectric.buildActivity(ShopSelectActivity.class, shops).setup();
        ShopSelectActivity choice = chooser.get();
        if (!choice.isFinishing()) { // more than one shop (the batch: two warehouses): the first is chosen
            ListView list = choice.findViewById(R.id.list);
            View shop = TestApp.await(() -> inList(list, "Main Store"), "the shops");
            // getChildAt takes an index among the visible children, so the adapter position minus
            // the first visible position picks the Main Store view.
            int at = list.getPositionForView(shop);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list takes one tap in 800 ms
            list.performItemClick(list.getChildAt(at - list.getFirstVisiblePosition()), at, at);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With one shop the chooser finishes by itself; in either case a finished chooser is taken
        // down before the settings screen is read.
        if (choice.isFinishing()) {
            chooser.pause().stop().destroy(); // as a device does, once the choice has closed
        }
        // The shop choice starts StockWarnSettingActivity, which the caller fills in and confirms.
        Intent intent = TestScreens.nextStarted(StockWarnSettingActivity.class);
        assertNotNull("the shop's warning settings open", intent);
        return Robolectric.buildActivity(StockWarnSettingActivity.class, intent).setup().get();
    }

    /** The text of the view with the id in a screen or a view (the view itself included). */
    private static String text(Object in, int id) {
        // An Activity is searched from its window and a View from itself; any other object fails
        // the cast.
        View v = in instanceof android.app.Activity ? ((android.app.Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Builds the goods detail (its TabHost set up first, see GoodsDetailTest). */
    private static GoodsAnalysisActivity detailScreen(Intent detail) {
        assertNotNull("the row opens the goods detail", detail);
        // TabHost.setup runs after create and before the rest of the lifecycle adds tabs, since a
        // TabHost taken by findViewById is not set up on its own.
        ActivityController<GoodsAnalysisActivity> c = Robolectric.buildActivity(GoodsAnalysisActivity.class, detail).create();
        ((TabHost) c.get().findViewById(android.R.id.tabhost)).setup();
        return c.start().postCreate(null).resume().visible().get();
    }

    // ---- the stand-in ----

    /** Adds a goods in Red M (SKU 1) and Blue M (SKU 2), one a pack, through the stand-in's goods/add route; returns its id. */
    private static long addGoods(String itemRef) {
        // Two SKUs, Red M with num 3 and Blue M with num 4, at price 99; a non-zero err fails the
        // test with the answer as the message.
        JsonObject answer = post("goods/add", "item_ref=" + enc(itemRef) + "&name=Shirt&price=99&num_per_pack=1&hot=0&status=1&sku=" + enc(
                "[{\"id\":\"1\",\"color_id\":1,\"color_name\":\"Red\",\"color_name_not_size\":\"Red\",\"size_name\":\"M\",\"num\":3},"
                + "{\"id\":\"2\",\"color_id\":2,\"color_name\":\"Blue\",\"color_name_not_size\":\"Blue\",\"size_name\":\"M\",\"num\":4}]"));
        assertEquals(answer.toString(), 0, answer.get("err").getAsInt());
        return answer.get("id").getAsLong();
    }

    /** A sales document of one line of the goods' SKU, as the documents store it. */
    private static void sale(long goodsId, String skuId, String colour, String size, String quantity, String price) {
        JsonObject o = new JsonObject();
        // Company and shop come from the first rows of their tables; the shop id is stored as a
        // string.
        o.addProperty("company_id", ApiServer.current().store().table("companies").get(0).get("id").getAsLong());
        o.addProperty("client_type", "1");
        o.addProperty("shop_id", ApiServer.current().store().table("shops").get(0).get("id").getAsString());
        // Numbers follow the size of the orders table: the first document is S-1 and the fourth is
        // S-4.
        o.addProperty("number", "S-" + (ApiServer.current().store().table("orders").size() + 1));
        // Every document gets the current second as its ctime.
        o.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", String.valueOf(goodsId));
        line.addProperty("sku_id", skuId);
        line.addProperty("color_name", colour);
        line.addProperty("size_name", size);
        // A negative quantity records a return, as the analysis counts above show.
        line.addProperty("quantity", quantity);
        line.addProperty("price", price);
        // Every line has a cost of 60.
        line.addProperty("cost", "60");
        JsonArray lines = new JsonArray();
        lines.add(line);
        o.add("lines", lines);
        ApiServer.current().store().insert("orders", o);
    }
}
