/*
 * Tests settings screens reached through Flutter routes under Robolectric, following each screen's
 * UI through to its save. Each test then reads back what the server store, DataManager or the user
 * settings hold. setUp logs in and pushes a startup response into DataManager, so shops and user
 * info are loaded before any screen opens. Child screens are built from the intent their parent
 * started. Results are passed back by hand with receiveResult, since Robolectric does not run the
 * activity stack itself. The row helpers find a text and climb its ancestors to the nearest one
 * holding a CheckBox, a SwitchCompat or the RecyclerView.
 */
package net.zennelia.admin.setting;

import static net.zennelia.admin.TestViews.syncPlugins;
import static net.zennelia.admin.TestScreens.open;
import static net.zennelia.admin.TestApp.await;
import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.find;
import static net.zennelia.admin.TestViews.findAll;
import static net.zennelia.admin.TestViews.inList;
import static net.zennelia.admin.TestViews.shown;
import static net.zennelia.admin.TestViews.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.idlefish.flutterboost.FlutterBoost;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.TestViews;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.module.customer.CustomerPriceDetailSettingActivity;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.setting.CategoryAdd1688Activity;
import net.zennelia.admin.module.setting.CategoryManagementActivity;
import net.zennelia.admin.module.setting.CustomerPriceSettingActivity;
import net.zennelia.admin.module.setting.DiscountSettingActivity;
import net.zennelia.admin.module.setting.PdaModeActivity;
import net.zennelia.admin.module.setting.PrinterCustomFunctionActivity;
import net.zennelia.admin.module.setting.PrinterLogoEditActivity;
import net.zennelia.admin.module.setting.PrinterLogoUploadActivity;
import net.zennelia.admin.module.setting.PrinterSettingActivity;
import net.zennelia.admin.module.setting.TemplateDetailActivity;
import net.zennelia.admin.module.setting.TemplateSettingActivity;
import net.zennelia.admin.widget.CustomTabView;
import net.zennelia.lib.core.bean.StartupResponse;
import net.selderix.mcxd.gmbase.DataCenterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import stub.apiserver.ApiServer;

/** More settings jobs reached from the Flutter settings page: 1688 categories, customer special prices, printer custom functions, the shop logo, PDA mode. */
@RunWith(RobolectricTestRunner.class)
public class SettingMoreTest {

    /**
     * The login intent is kept so the PDA test can build MainActivity from it.
     */
    private Intent mainIntent;

    @Before
    public void setUp() {
        mainIntent = TestApp.logIn();
        // blockingFirst waits for the startup answer on the test thread, so DataManager has the
        // version and user info before any test body runs.
        StartupResponse startup = Zennelia.getInstance().user().startup(new ParamsBuilder()
                .put("version", "2.82.1").put("project", "41").build()).blockingFirst();
        DataManager.getInstance().onStartup(startup.getVersion(), startup.getUserInfo());
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    // ---------------------------------------------------------------- 1688 categories

    @Test
    public void picked1688CategoriesAreSavedAsGoodsCategoriesAndNotOfferedTwice() {
        // The helper enables plugin 199, opens the categories screen on the fifth tab and enters
        // edit mode.
        CategoryManagementActivity screen = open1688Tab();
        CategoryAdd1688Activity picker = openPicker(screen);
        check(picker, "Dresses");
        picker.finish(); // closing it hands the picked leaves to the category screen
        shadowOf(Looper.getMainLooper()).idle();
        // The list text has the form "leaf<parent(count)", here with a count of 0.
        await(() -> inList(screen.findViewById(R.id.lv_drag), "Dresses<Women's clothing(0)"), "the picked category listed");

        // The second picker opens after the first pick was handed back, so it must already leave
        // out the category that was added.
        CategoryAdd1688Activity again = openPicker(screen);
        check(again, "T-shirts");
        assertNull("a category already added is not offered again", find(tree(again), "Dresses"));
        again.finish();
        shadowOf(Looper.getMainLooper()).idle();

        click(screen.findViewById(R.id.tv_right)); // save
        // Two rows of type m_category are awaited because the save reaches the store
        // asynchronously after the tap.
        await(() -> names("m_category").size() == 2 ? Boolean.TRUE : null, "the 1688 categories stored");
        // names() returns rows in store order, which here is the order the leaves were picked.
        assertEquals("[Dresses<Women's clothing, T-shirts<Women's clothing]", names("m_category").toString());
    }

    // ---------------------------------------------------------------- customer special prices

    @Test
    public void customerDiscountTiersAreSaved() {
        CustomerPriceSettingActivity screen = open("/client_price", CustomerPriceSettingActivity.class);
        View table = screen.findViewById(R.id.tableview);
        // The row is awaited because the table fills only after the screen's load finishes.
        View discount = await(() -> find(table, screen.getString(R.string.Option_plug_clientDiscount)), "the client discount row");
        click(discount);
        click(rowAfter(discount)); // the discount tiers' row shows under the client discount
        // The tiers screen is started for result, and the test builds it from that very intent so
        // the request matches when the result comes back.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        DiscountSettingActivity tiers = Robolectric.buildActivity(DiscountSettingActivity.class, asked).setup().get();
        ((EditText) tiers.findViewById(R.id.discount_a)).setText("8");
        ((EditText) tiers.findViewById(R.id.discount_b)).setText("85");
        ((SwitchCompat) tiers.findViewById(R.id.switcher)).setChecked(true);
        // Backing out is where the tiers screen sets its result; the next step forwards that
        // result to the price screen by hand.
        tiers.onBackPressed();
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(tiers).getResultIntent());
        click(screen.findViewById(R.id.tv_right)); // save

        // Finishing is the only sign the save is done, so the store is read after it.
        await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the screen closes once saved");
        JsonObject stored = storedCompany().getAsJsonObject("goods_price_config");
        assertEquals(1, stored.get("abcd_sale").getAsInt());
        assertEquals(0, stored.get("abcd_price").getAsInt());
        assertEquals(1, stored.get("same_sale").getAsInt());
        List<String> saved = new ArrayList<>();
        // stripTrailingZeros and toPlainString make 0.80 read as "0.8" and 1.00 as "1", whatever
        // scale the store keeps; typing "8" thus yields 0.8 and "85" yields 0.85.
        stored.getAsJsonArray("sale").forEach(t -> saved.add(t.getAsBigDecimal().stripTrailingZeros().toPlainString()));
        assertEquals("tiers A and B as typed (8 = 80%), C and D left at no discount", "[0.8, 0.85, 1, 1]", saved.toString());
    }

    @Test
    public void clientPriceAndClientDiscountExcludeEachOther() {
        CustomerPriceSettingActivity screen = open("/client_price", CustomerPriceSettingActivity.class);
        View table = screen.findViewById(R.id.tableview);
        // The first RecyclerView inside the table holds the option rows whose count is compared.
        RecyclerView rows = findAll(table, RecyclerView.class).get(0);
        click(await(() -> find(table, screen.getString(R.string.Option_plug_clientDiscount)), "the client discount row"));
        // Counted while the client discount is on, so the count includes the tiers row.
        int withTiers = rows.getAdapter().getItemCount();
        click(find(table, screen.getString(R.string.Option_plug_clientPrice)));
        // Choosing client price turns the client discount off, which removes exactly one row.
        assertEquals("the discount tiers' row goes with the client discount", withTiers - 1, rows.getAdapter().getItemCount());
        click(screen.findViewById(R.id.tv_right));

        await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the screen closes once saved");
        JsonObject stored = storedCompany().getAsJsonObject("goods_price_config");
        // Only the option picked last is saved as on: abcd_price is 1 and abcd_sale is 0.
        assertEquals(1, stored.get("abcd_price").getAsInt());
        assertEquals(0, stored.get("abcd_sale").getAsInt());
    }

    @Test
    public void historyPriceFollowingTheGoodsIsSaved() {
        CustomerPriceSettingActivity screen = open("/client_price", CustomerPriceSettingActivity.class);
        View table = screen.findViewById(R.id.tableview);
        // The row title comes from ConstantKeyManager rather than the screen's resources, so the
        // match follows the text that manager gives the key.
        String historyPrice = ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyPrice);
        click(await(() -> inList(findAll(table, RecyclerView.class).get(0), historyPrice), "the history price row"));
        Intent intent = TestScreens.nextStarted(CustomerPriceDetailSettingActivity.class);
        assertNotNull("the row opens its detail", intent);
        ActivityController<CustomerPriceDetailSettingActivity> detail = Robolectric.buildActivity(CustomerPriceDetailSettingActivity.class, intent).setup();
        ((SwitchCompat) detail.get().findViewById(R.id.switch_compat)).setChecked(true);
        ListView follow = detail.get().findViewById(R.id.listView);
        shadowOf(follow).performItemClick(0); // follows the goods
        detail.pause().stop().destroy(); // back: the detail hands the setting over
        shadowOf(Looper.getMainLooper()).idle();
        String followsGoods = ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_plug_historyPrice_followGoods);
        // After the detail screen closes, the row is awaited until its text shows the follow-goods
        // choice.
        await(() -> inList(findAll(table, RecyclerView.class).get(0), followsGoods), "the history price shown following the goods");
        click(screen.findViewById(R.id.tv_right));

        await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the screen closes once saved");
        JsonObject stored = storedCompany().getAsJsonObject("goods_price_config");
        // The switch turned on in the detail is saved as 1, and the first list item is saved as
        // "goods".
        assertEquals(1, stored.get("switch_history_price").getAsInt());
        assertEquals("goods", stored.get("history_price_follow").getAsString());
    }

    // ---------------------------------------------------------------- printer custom functions

    @Test
    public void printerCustomFunctionsAreSavedToThePluginAndTheUserSettings() {
        syncPlugins();
        PrinterSettingActivity printing = open("/print_settings", PrinterSettingActivity.class);
        click(await(() -> find(printing.findViewById(R.id.gmtv_printer_setting), printing.getString(R.string.Option_printerCustomFunc)),
                "the custom functions row"));
        Intent intent = TestScreens.nextStarted(PrinterCustomFunctionActivity.class);
        assertNotNull("the row opens the custom functions", intent);
        PrinterCustomFunctionActivity screen = Robolectric.buildActivity(PrinterCustomFunctionActivity.class, intent).setup().get();
        View table = screen.findViewById(R.id.gmtv_printer_setting);
        // Three switches are found by their row titles; the first two are stored with plugin 184
        // and the third goes to this phone's user settings.
        switchOf(table, screen.getString(R.string.Print_verificationForCashier)).setChecked(true);
        switchOf(table, screen.getString(R.string.Print_serialNumberForCashier)).setChecked(true);
        switchOf(table, screen.getString(R.string.logistics_order_inputNum)).setChecked(true);
        click(screen.findViewById(R.id.tv_right)); // save

        await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the screen closes once saved");
        JsonObject stored = ApiServer.current().store().select("company_plugins", r -> r.get("plugins_id").getAsInt() == 184)
                .get(0).getAsJsonObject("setting");
        // The whole setting object is compared, so the key set and its order must match exactly,
        // with sync_mode kept at 0.
        assertEquals("{\"sync_mode\":0,\"pay_order_show_doc\":1,\"pay_order_show_payment_id\":1}", stored.toString());
        // DataManager's copy of plugin 184 is checked as well, so the saved setting also reached
        // the local state.
        assertEquals(1, DataManager.getInstance().getPlugin(184).getSetting().getAsJsonObject().get("pay_order_show_doc").getAsInt());
        assertTrue("the logistics number input is a setting of this phone",
                DataCenterManager.INSTANCE.getUserSettingObject().isOpen("allow_logistic_num"));
    }

    // ---------------------------------------------------------------- the shop logo

    @Test
    public void shopLogoPickedFromTheGalleryIsUploadedToThe110PrinterAndKeptInTheTemplate() throws Exception {
        // Both printers are bound to the first shop so that the printer choice further down has
        // one to leave out.
        bindPrinter("918500001"); // an 80 mm printer
        bindPrinter("918500002"); // a 110 mm printer
        TemplateSettingActivity settings = open("/receipt_template", TemplateSettingActivity.class);
        click(await(() -> find(settings.findViewById(R.id.list), "110 mm printer"), "the 110 mm printer row"));
        TemplateDetailActivity detail = Robolectric.buildActivity(TemplateDetailActivity.class,
                TestScreens.nextStarted(TemplateDetailActivity.class)).setup().get();
        // The private field info is polled through reflection because the template loads
        // asynchronously and shows no other sign of it.
        await(() -> ReflectionHelpers.getField(detail, "info") != null ? Boolean.TRUE : null, "the template loaded");
        click(detail.findViewById(R.id.et_title)); // the 110 printer's title is a logo: words or a picture
        // Item 1 of the title-type list is the picture option, as the "pic" title_type stored at
        // the end confirms.
        shadowOf(((AlertDialog) shownDialog()).getListView()).performItemClick(1);
        // Confirming the follow-up dialog starts the logo edit screen for result.
        click(((AlertDialog) await(TestViews::shownDialog, "edit now?")).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent editIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        PrinterLogoEditActivity edit = Robolectric.buildActivity(PrinterLogoEditActivity.class, editIntent).setup().get();

        // The gallery (a device part) answers the pick with the picture's Uri.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With storage permissions granted, tapping image_logo starts a gallery pick for result,
        // which the next lines check to be ACTION_PICK.
        click(find(edit.getWindow().getDecorView(), edit.getString(R.string.image_logo)));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        View save = edit.findViewById(R.id.tv_right);
        assertFalse("nothing to upload before a picture is picked", save.isEnabled());
        File picture = new File(edit.getCacheDir(), "shop-logo.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 64 by 32 JPEG at quality 90 is written to the cache, so the screen has an
            // actual file to decode from the returned Uri.
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Save turns on only once the picked picture has been converted.
        await(() -> save.isEnabled() ? Boolean.TRUE : null, "the black-and-white copy made");
        click(save);

        Intent uploadIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        PrinterLogoUploadActivity upload = Robolectric.buildActivity(PrinterLogoUploadActivity.class, uploadIntent).setup().get();
        click(find(upload.getWindow().getDecorView(), upload.getString(R.string.Option_chosePrint)));
        AlertDialog printers = (AlertDialog) await(() -> shownDialog() instanceof AlertDialog ? shownDialog() : null, "the 110 mm printers"); // not the loading one
        // One entry out of two bound printers shows that the list keeps only the 110 mm printer.
        assertEquals("only a 110 mm printer prints a logo", 1, printers.getListView().getAdapter().getCount());
        assertTrue(printers.getListView().getAdapter().getItem(0).toString().endsWith(":918500002"));
        shadowOf(printers.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Any dialog other than the printer list is taken as the positions list.
        AlertDialog positions = (AlertDialog) await(() -> shownDialog() != printers ? shownDialog() : null, "the logo positions");
        shadowOf(positions.getListView()).performItemClick(2); // position 3
        await(() -> upload.isFinishing() ? Boolean.TRUE : null, "the logo uploaded");
        String logo = ApiServer.current().store().select("printers", p -> "918500002".equals(p.get("sn").getAsString()))
                .get(0).get("logo").getAsString();
        // The stored logo path ends with the serial number and the position, here 3 from list
        // index 2.
        assertTrue(logo, logo.endsWith("printer_logo/918500002/3"));

        // Results are passed back down the stack: the upload's result goes to the edit screen,
        // then the edit screen's result goes to the template detail.
        shadowOf(edit).receiveResult(uploadIntent, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        click(detail.findViewById(R.id.tv_right));
        // printer_type 2 is the template of the 110 mm printer, and it is awaited until title_pic
        // appears after the save.
        await(() -> storedTemplate(2).has("title_pic") ? Boolean.TRUE : null, "the template stored");
        assertEquals(logo, storedTemplate(2).getAsJsonObject("title_pic").get("url").getAsString());
        assertEquals("pic", storedTemplate(2).get("title_type").getAsString());
    }

    // ---------------------------------------------------------------- PDA mode

    @Test
    public void pdaModeSwitchedOnIsWhatTheDartSideIsToldAndKeptForTheNextOpening() {
        // Building MainActivity brings up the FlutterBoost engine whose Dart executor the calls
        // below go through.
        TestApp.main(mainIntent);
        DartExecutor dart = FlutterBoost.instance().getEngine().getDartExecutor();
        // The mode is read back as a string on the system channel; "0" is the value before the
        // switch is touched.
        assertEquals("0", dart.callFromDart("com.solriro.flutter/system", "pda_mode", null).getResult());

        PdaModeActivity screen = open("/pda_mode", PdaModeActivity.class);
        SwitchCompat pda = screen.findViewById(R.id.switcher);
        pda.setChecked(true);
        // Only the switch is toggled, with no save tap, and the Dart side already reads "1".
        assertEquals("1", dart.callFromDart("com.solriro.flutter/system", "pda_mode", null).getResult());
        // A freshly built screen shows the switch on, so the value is stored rather than held in
        // the first instance.
        assertTrue(((SwitchCompat) open("/pda_mode", PdaModeActivity.class).findViewById(R.id.switcher)).isChecked());
    }

    // ---------------------------------------------------------------- helpers

    /** Goods categories with the 1688 plugin (199) on: the fifth tab holds the 1688 categories. */
    private static CategoryManagementActivity open1688Tab() {
        // A catalog row with enable 1 is inserted and synced before the screen opens, so the
        // screen sees the plugin on.
        JsonObject plugin = new JsonObject();
        plugin.addProperty("plugins_id", 199);
        plugin.addProperty("name", "1688 goods");
        plugin.addProperty("enable", 1);
        ApiServer.current().store().insert("plugin_catalog", plugin);
        syncPlugins();
        CategoryManagementActivity screen = open("/product_category", CategoryManagementActivity.class);
        ((CustomTabView) screen.findViewById(R.id.tabs)).check(4);
        net.zennelia.admin.RealTime.networkIdle(); // the tab's load, which a late answer would lay over the picks
        click(screen.findViewById(R.id.tv_right)); // edit mode
        return screen;
    }

    /** The add icon of the 1688 tab opens the 1688 category tree. */
    private static CategoryAdd1688Activity openPicker(CategoryManagementActivity screen) {
        // In edit mode the left icon is the add action for this tab.
        click(screen.findViewById(R.id.iv_left));
        Intent intent = TestScreens.nextStarted(CategoryAdd1688Activity.class);
        assertNotNull("the add icon opens the 1688 categories", intent);
        CategoryAdd1688Activity picker = Robolectric.buildActivity(CategoryAdd1688Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private static View tree(CategoryAdd1688Activity picker) {
        return picker.findViewById(R.id.container);
    }

    /** Checks the box of the tree row with the name. */
    private static void check(CategoryAdd1688Activity picker, String name) {

        // The found text view may sit deep inside the row, so the loop climbs until an ancestor
        // contains a CheckBox, which gives the row's box.
        View row = await(() -> find(tree(picker), name), "the row " + name);
        while (findAll(row, CheckBox.class).isEmpty()) {
            row = (View) row.getParent();
        }
        click(findAll(row, CheckBox.class).get(0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The switch of the table row titled so. */
    private static SwitchCompat switchOf(View table, String title) {
        // Same climb as check(), stopping at the first ancestor that contains a SwitchCompat.
        View row = await(() -> inList(findAll(table, RecyclerView.class).get(0), title), "the row " + title);
        while (findAll(row, SwitchCompat.class).isEmpty()) {
            row = (View) row.getParent();
        }
        return findAll(row, SwitchCompat.class).get(0);
    }

    /** The table row under the one holding the view. */
    private static View rowAfter(View view) {
        View row = view;
        // Climbs to the direct child of the RecyclerView, because only that child has an adapter
        // position.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView list = (RecyclerView) row.getParent();
        // The next row is the one at position plus one; a row at position 3 yields the row shown
        // at position 4.
        return shown(list, list.getChildAdapterPosition(row) + 1);
    }

    private static JsonObject storedTemplate(int printerType) {
        // Takes the first template of the printer type and returns its info object; it needs at
        // least one match.
        return ApiServer.current().store().select("print_templates", r -> r.get("printer_type").getAsInt() == printerType)
                .get(0).getAsJsonObject("info");
    }

    private static void bindPrinter(String sn) {
        // Binds through the app's own client call to the first shop, blocking until the answer
        // arrives and asserting success.
        assertTrue(Zennelia.getInstance().user().bindPrinter(new ParamsBuilder().put("sn", sn)
                .put("shop_id", String.valueOf(DataManager.getInstance().getShops().get(0).getId())).build())
                .blockingFirst().isSuccess());
    }

    private static JsonObject storedCompany() {
        // Takes the first companies row; the tests read their saved price config from it.
        return ApiServer.current().store().select("companies", r -> true).get(0);
    }

    private static List<String> names(String type) {
        List<String> out = new ArrayList<>();
        // Keeps only category rows whose type equals the given string and returns their names in
        // store order.
        for (JsonObject r : ApiServer.current().store().select("categories", r -> type.equals(r.get("type").getAsString()))) {
            out.add(r.get("name").getAsString());
        }
        return out;
    }


}
