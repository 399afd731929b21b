/*
 * Tests settings screens under Robolectric: each test opens a route with TestScreens.open, edits
 * views and saves, then checks what was written to the ApiServer store and sometimes what
 * DataManager holds. setUp logs in, runs SettingTest.startup and syncs plugins before any route
 * opens. dialogOf and answer handle the input dialogs the screens show, switchOf finds a switch by
 * its row title, and tag finds a tag field by row. Waits go through TestApp.await, whose supplier
 * returns null until the awaited state appears.
 */
package net.zennelia.admin.setting;

import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.find;
import static net.zennelia.admin.TestViews.findAll;
import static net.zennelia.admin.TestViews.syncPlugins;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.setting.CategoryManagementActivity;
import net.zennelia.admin.module.setting.FlowTagSettingActivity;
import net.zennelia.admin.module.setting.OrderTagSettingActivity;
import net.zennelia.admin.module.setting.PlaceOrderControlActivity;
import net.zennelia.admin.module.setting.ProductSaleSettingActivity;
import net.zennelia.admin.module.setting.ReturnControlActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.apiserver.ApiServer;

/** Categories and aliases, order and bill tags, sale / order / return controls, reached from the Flutter settings page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTagTest {

    @Before
    public void setUp() {
        TestApp.logIn();
        SettingTest.startup();
        syncPlugins();
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void goodsCategoryIsAddedAndRenamedWhileADuplicateIsRefused() {
        CategoryManagementActivity screen = TestScreens.open("/product_category", CategoryManagementActivity.class);
        ListView list = screen.findViewById(R.id.lv_drag);
        // Rows read name(count), so Shirts(0) appearing means the stored categories have loaded.
        TestApp.await(() -> find(list, "Shirts(0)"), "the stored categories");

        click(screen.findViewById(R.id.tv_right)); // edit mode
        // Dresses already exists, so adding it is refused with a toast of the name followed by the
        // is_exits string.
        AlertDialog add = dialogOf(() -> click(screen.findViewById(R.id.iv_left)));
        answer(add, "Dresses");
        assertEquals("Dresses" + screen.getString(R.string.is_exits), ShadowToast.getTextOfLatestToast());
        answer(dialogOf(() -> click(screen.findViewById(R.id.iv_left))), "Skirts");
        // Position 1 is Shirts, second after Dresses, which is why Blouses takes that place in the
        // saved order.
        answer(dialogOf(() -> shadowOf(list).performItemClick(1)), "Blouses"); // rename Shirts
        click(screen.findViewById(R.id.tv_right)); // save

        TestApp.await(() -> categoryNames().contains("Skirts") ? Boolean.TRUE : null, "the new category stored");
        // categoryNames sorts by sort_order, so this checks names and order at once: the rename
        // keeps its place, Skirts is appended, and the refused duplicate adds nothing.
        assertEquals("[Dresses, Blouses, Trousers, Skirts]", categoryNames().toString());
        // The screen's list must then show Skirts too, with a count of 0.
        TestApp.await(() -> find(list, "Skirts(0)"), "the saved list shown");
    }

    @Test
    public void clientCategoryAliasIsSaved() {
        CategoryManagementActivity screen = TestScreens.open("/client_category", CategoryManagementActivity.class);
        TestApp.await(() -> find(screen.findViewById(R.id.lv_drag), "Retail(0)"), "the stored client categories");
        click(screen.findViewById(R.id.tv_right));
        EditText alias = null; // the name field (the rows' names carry the same id)
        // The loop keeps the last EditText with id et_name in view-tree order; if none matched,
        // alias would stay null and the next line would throw.
        for (EditText e : findAll(screen.getWindow().getDecorView(), EditText.class)) {
            alias = e.getId() == R.id.et_name ? e : alias;
        }
        assertEquals("Customer type", alias.getText().toString());
        alias.setText("Customer level");
        click(screen.findViewById(R.id.tv_right));

        // The store keys the alias as client.cat1 while DataManager uses client_cat1; both waits
        // must pass.
        TestApp.await(() -> "Customer level".equals(storedAlias("client.cat1")) ? Boolean.TRUE : null, "the alias stored");
        TestApp.await(() -> "Customer level".equals(DataManager.getInstance().getAlias("client_cat1")) ? Boolean.TRUE : null,
                "the app takes the alias from the answer"); // the stand-in stores it before it answers
    }

    @Test
    public void orderTagsAreSavedWhileATooLongTagIsRefused() {
        OrderTagSettingActivity screen = TestScreens.open("/doc_tag", OrderTagSettingActivity.class);
        ListView list = screen.findViewById(R.id.list);
        tag(list, 0).setText("VIP");
        // This tag is 35 characters long, over the 20-character limit that the refusal toast
        // names.
        tag(list, 1).setText("Urgent order that must go out today");
        click(screen.findViewById(R.id.iv_right));
        TestApp.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("20 characters") ? Boolean.TRUE : null,
                "the long tag refused");
        // On refusal the screen stays open and the stored tag 1 does not hold VIP, so nothing was
        // saved.
        assertFalse(screen.isFinishing());
        assertEquals("", storedSetting(182).get("1").getAsString());

        // The padded text must be saved trimmed, as Urgent.
        tag(list, 1).setText(" Urgent ");
        net.zennelia.admin.RealTime.timersDue(1000); // the save icon takes one click a second
        click(screen.findViewById(R.id.iv_right));
        TestApp.await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the screen closes once saved");
        // All five keys are saved in row order, with untouched ones blank, and DataManager's
        // plugin 182 setting holds the trimmed tag as well.
        assertEquals("{\"1\":\"VIP\",\"2\":\"Urgent\",\"3\":\"\",\"4\":\"\",\"5\":\"\"}", storedSetting(182).toString());
        assertEquals("Urgent", DataManager.getInstance().getPlugin(182).getSetting().getAsJsonObject().get("2").getAsString());
    }

    @Test
    public void billTagsAreSavedInListOrder() {
        FlowTagSettingActivity screen = TestScreens.open("/flow_tag", FlowTagSettingActivity.class);
        // The tag rows live in a RecyclerView, so the test waits until at least five EditTexts are
        // bound before typing.
        List<EditText> tags = TestApp.await(() -> {
            List<EditText> rows = findAll(screen.findViewById(R.id.recyclerView), EditText.class);
            return rows.size() >= 5 ? rows : null;
        }, "the tag rows");
        tags.get(0).setText("Deposit");
        // Only rows 0 and 2 get text, so the saved keys show row order, with keys 1 and 3 filled.
        tags.get(2).setText("Refund");
        net.zennelia.admin.RealTime.timersDue(200); // the rows take their text once a throttle window (200 ms, real time) has passed
        click(screen.findViewById(R.id.iv_right));

        TestApp.await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the screen closes once saved");
        assertEquals("{\"1\":\"Deposit\",\"2\":\"\",\"3\":\"Refund\",\"4\":\"\",\"5\":\"\"}", storedSetting(182).toString());
    }

    @Test
    public void returnControlSwitchAndDaysAreSaved() {
        ReturnControlActivity screen = TestScreens.open("/return_control", ReturnControlActivity.class);
        SwitchCompat main = screen.findViewById(R.id.switcher_main);
        SwitchCompat days = screen.findViewById(R.id.switcher_yxq);
        // Switching the main switch on, off and on again checks that the sub switch is disabled
        // and then enabled again, not just its first state.
        main.setChecked(true);
        main.setChecked(false);
        assertFalse("sub switches follow the main one", days.isEnabled());
        main.setChecked(true);
        assertTrue(days.isEnabled());
        days.setChecked(true);
        ((EditText) screen.findViewById(R.id.et_yxq)).setText("7");
        click(screen.findViewById(R.id.tv_right));

        TestApp.await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the screen closes once saved");
        JsonObject stored = storedSetting(178);
        // Switch states are saved as the strings 1 and 0; forbid_order is never touched and is
        // saved as 0.
        assertEquals("1", stored.get("return_control").getAsString());
        assertEquals("7", stored.get("return_days").getAsString());
        assertEquals("0", stored.get("forbid_order").getAsString());
    }

    @Test
    public void returnControlDaysRefuseAPointOrALetterAndTypingOverANumberReplacesIt() {
        ReturnControlActivity screen = TestScreens.open("/return_control", ReturnControlActivity.class);
        EditText days = screen.findViewById(R.id.et_yxq);
        // Each setText passes through the field's input rules, so a lone point or a letter is
        // dropped.
        days.setText(".");
        days.setText("a");
        assertEquals("", days.getText().toString());
        days.setText("7");
        // Replacing the only digit in place must give 3, so typing over a number replaces it
        // rather than adding to it.
        days.getText().replace(0, 1, "3");
        assertEquals("3", days.getText().toString());
    }

    @Test
    public void returnControlStockCheckSwitchedOnIsSavedOn() {
        ReturnControlActivity screen = TestScreens.open("/return_control", ReturnControlActivity.class);
        SwitchCompat stock = screen.findViewById(R.id.switcher_stock);
        assertFalse("the stored -1 means off", stock.isChecked());
        stock.setChecked(true);
        click(screen.findViewById(R.id.tv_right));

        TestApp.await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the screen closes once saved");
        // signum() of 0 accepts zero in any scale, such as 0 or 0.00, so the test does not fix the
        // stored form.
        assertEquals(0, storedSetting(178).get("goods_warehouse_num").getAsBigDecimal().signum());
    }

    @Test
    public void orderControlDebtLimitIsSavedButAStockCheckWithoutANumberIsRefused() {
        PlaceOrderControlActivity screen = TestScreens.open("/doc_control", PlaceOrderControlActivity.class);
        View table = screen.findViewById(R.id.tableview);
        switchOf(table, screen.getString(R.string.Option_billingManage)).setChecked(true);
        // Idling runs the work the billing switch posted before the next switch is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Turning follow-stock on opens a dialog for the stock number; cancelling it leaves the
        // switch on with no number, which the save refuses with a toast.
        AlertDialog stock = dialogOf(() -> switchOf(table, screen.getString(R.string.Option_followStock)).setChecked(true));
        click(stock.getButton(DialogInterface.BUTTON_NEGATIVE));
        click(screen.findViewById(R.id.tv_right));
        assertEquals(screen.getString(R.string.Option_enterStockNumber), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // With follow-stock off the save goes through, storing the debt limit 5000 and the stock
        // number as -1.
        switchOf(table, screen.getString(R.string.Option_followStock)).setChecked(false);
        answer(dialogOf(() -> switchOf(table, screen.getString(R.string.Option_beyondArrears)).setChecked(true)), "5000");
        click(screen.findViewById(R.id.tv_right));
        TestApp.await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the screen closes once saved");
        JsonObject stored = storedSetting(189);
        assertEquals("1", stored.get("order_control").getAsString());
        assertEquals("5000", stored.get("total_debt").getAsString());
        assertEquals("-1", stored.get("goods_warehouse_num").getAsString());
    }

    @Test
    public void saleCategoryIsShownAndRenamedButNotToABlankName() {
        ProductSaleSettingActivity screen = TestScreens.open("/product_sale", ProductSaleSettingActivity.class);
        View list = screen.findViewById(R.id.list);
        switchOf(list, "Style").setChecked(true);
        View origin = TestApp.await(() -> find(list, "Origin"), "the Origin row");
        // A name of only spaces counts as empty and is refused with the length_not_zero toast.
        answer(dialogOf(() -> click(origin)), "  ");
        assertEquals(screen.getString(R.string.length_not_zero), ShadowToast.getTextOfLatestToast());
        answer(dialogOf(() -> click(origin)), "Made in");
        click(screen.findViewById(R.id.tv_right));
        TestApp.await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the screen closes once saved");

        List<JsonObject> boxes = ApiServer.current().store().select("goods_boxes", r -> true);
        // Boxes are taken in the order select returns them, so the show flags and the renamed
        // third box are checked by position.
        assertEquals("[1, 1, 0]", "[" + boxes.get(0).get("show") + ", " + boxes.get(1).get("show") + ", " + boxes.get(2).get("show") + "]");
        assertEquals("Made in", boxes.get(2).getAsJsonObject("desc").get("name").getAsString());
        // A second opening must read the saved state back: Style still on and the renamed row
        // shown.
        ProductSaleSettingActivity again = TestScreens.open("/product_sale", ProductSaleSettingActivity.class);
        assertTrue("the next opening shows the saved state", switchOf(again.findViewById(R.id.list), "Style").isChecked());
        assertNotNull(TestApp.await(() -> find(again.findViewById(R.id.list), "Made in"), "the new name"));
    }

    // ---------------------------------------------------------------- helpers

    /** The switch of the table row titled so. */
    private static SwitchCompat switchOf(View table, String title) {
        // Waits for the row's title, then takes the switcher from the title's parent, so both must
        // share one parent in the row layout.
        View row = TestApp.await(() -> find(table, title), "the row " + title);
        return ((View) row.getParent()).findViewById(R.id.switcher);
    }

    /** Runs the action and returns the dialog it shows. */
    private static AlertDialog dialogOf(Runnable action) {
        // The dialog showing before the action is remembered so that it is not mistaken for the
        // new one.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        // The await also covers a dialog shown later; the cast fails if the new dialog is not an
        // AlertDialog.
        return (AlertDialog) TestApp.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != before && d.isShowing() ? d : null;
        }, "a dialog");
    }

    private static void answer(AlertDialog dialog, String text) {
        // Types into the dialog's first EditText, presses the positive button, then idles so that
        // what the button posted runs.
        findAll(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(text);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText tag(ListView list, int row) {
        // getChildAt counts only the rows present as children, so it waits until the row exists
        // and then looks up tv_tag inside it.
        return TestApp.await(() -> list.getChildCount() > row ? (EditText) list.getChildAt(row).findViewById(R.id.tv_tag) : null,
                "tag row " + row);
    }

    // ---------------------------------------------------------------- the stand-in's data

    private static List<String> categoryNames() {
        // Keeps only rows of type category, sorted by sort_order so the names come out in saved
        // order.
        List<JsonObject> rows = ApiServer.current().store().select("categories", r -> "category".equals(r.get("type").getAsString()));
        rows.sort((a, b) -> Long.compare(a.get("sort_order").getAsLong(), b.get("sort_order").getAsLong()));
        List<String> out = new ArrayList<>();
        for (JsonObject r : rows) {
            out.add(r.get("name").getAsString());
        }
        return out;
    }

    private static String storedAlias(String attr) {
        List<JsonObject> rows = ApiServer.current().store().select("attr_aliases", r -> attr.equals(r.get("attr").getAsString()));
        // Null when no row has that attr, which the await treats as not yet; otherwise the first
        // row's alias.
        return rows.isEmpty() ? null : rows.get(0).get("alias").getAsString();
    }

    private static JsonObject storedSetting(int plugin) {
        // Takes the first company_plugins row for that plugin id; get(0) throws when there is
        // none.
        return ApiServer.current().store().select("company_plugins", r -> r.get("plugins_id").getAsInt() == plugin)
                .get(0).getAsJsonObject("setting");
    }
}
