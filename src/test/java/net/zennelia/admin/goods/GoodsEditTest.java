/*
 * Robolectric tests that drive the goods edit form through the app's own screens and check what
 * the stub ApiServer's store ends up holding. A create form is opened from the goods tab's create
 * button by answering the Dart getGroupInfo call it sends. An edit form is opened directly with a
 * goods_id and ACTION_EDIT. Rows are filled, colours come from the add-colour screen, and saving
 * goes through the toolbar's right icon. Each step idles the main looper, then polls with
 * TestApp.await until the expected view or stored row appears. Every test starts from a fresh
 * login in setUp and ends with TestApp.stop in tearDown.
 */
package net.zennelia.admin.goods;

import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.drag;
import static net.zennelia.admin.TestViews.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.module.goods.ColorMoveSortManagementActivity;
import net.zennelia.admin.module.goods.GoodsEditActivity;
import net.zennelia.admin.module.goods.GoodsFragment;

import net.selderix.mcxd.gmbase.DataCenterManager;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;

import stub.apiserver.ApiServer;

/** Goods: the edit form's save path, as the goods tab's add action opens it. */
@RunWith(RobolectricTestRunner.class)
public class GoodsEditTest {

    /**
     * Intent returned by the login; openCreateForm and the stock test rebuild the main screen from
     * it to reach the goods tab.
     */
    private Intent main;

    @Before
    public void setUp() {
        // A fresh login for each test; the user setting below is put in place before any form is
        // opened.
        main = TestApp.logIn();
        // The user's settings as the Dart side hands them over: a new goods starts with one piece a pack.
        DataCenterManager.INSTANCE.updateObject("user_setting_object",
                Collections.singletonMap("data", new HashMap<>(Collections.singletonMap("new_product_packet", "1"))));
    }

    @After
    public void tearDown() {
        // Pairs with the login in setUp, so each test starts from its own logged-in app.
        TestApp.stop();
    }

    @Test
    public void newGoodsIsSavedThenAnEditIsSeenByTheNextRead() {
        // Creates GE-100 at price 120 with one new colour, Red; goods/add must store the price and
        // Red as the first sku's color_name.
        GoodsEditActivity form = openCreateForm();
        RecyclerView rows = form.findViewById(R.id.list);
        type(row(rows, R.string.Option_Book_goodsNumber), "GE-100");
        enterPrice(rows, "120");
        addNewColour(form, "Red");
        save(form);
        JsonObject stored = storedGoods("GE-100");
        assertEquals("120", stored.get("price").getAsString());
        assertEquals("Red", stored.getAsJsonArray("sku").get(0).getAsJsonObject().get("color_name").getAsString());
        // The store assigns the id, and openEditForm needs it to load this same goods again.
        long id = stored.get("id").getAsLong();

        // The edit form must show the saved item number before it is changed.
        GoodsEditActivity edit = openEditForm(id);
        RecyclerView editRows = edit.findViewById(R.id.list);
        EditText ref = (EditText) row(editRows, R.string.Option_Book_goodsNumber).findViewById(R.id.edit_text);
        assertEquals("GE-100", ref.getText().toString());
        ref.setText("GE-101");
        save(edit);
        // The edit form finishes itself once the save has been handled; waiting for that, under
        // the goods/update label, keeps the reread from racing the update.
        TestApp.await(() -> edit.isFinishing() ? Boolean.TRUE : null, "goods/update");

        // A new edit form reads the goods again, so GE-101 here proves the update was stored and
        // not just left in the first form's field.
        EditText reread = (EditText) row(openEditForm(id).findViewById(R.id.list), R.string.Option_Book_goodsNumber).findViewById(R.id.edit_text);
        assertEquals("GE-101", reread.getText().toString());
    }

    @Test
    public void formRefusesAGoodsWithoutItemNumberOrPriceAndItsLeftIconClosesIt() {
        GoodsEditActivity form = openCreateForm();
        RecyclerView rows = form.findViewById(R.id.list);
        // Saving with nothing typed is refused on the item number first, so the toast asks for the
        // number.
        save(form);
        assertEquals(form.getString(R.string.Product_enterNumber), ShadowToast.getTextOfLatestToast());

        // With the number but no price, the form asks for the price.
        type(row(rows, R.string.Option_Book_goodsNumber), "GE-200");
        save(form);
        assertEquals(form.getString(R.string.Product_enterGoodsPrice), ShadowToast.getTextOfLatestToast());
        // priceAsked reads the hint of the latest showing dialog's first field; it must equal the
        // Price string.
        assertEquals("the price dialog opens", form.getString(R.string.Price), priceAsked());
        // One second of clock lets any pending save request run; an empty goods table shows that
        // neither refused save reached the server.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(ApiServer.current().store().table("goods").isEmpty());

        // The price dialog is cancelled before the left icon is clicked.
        ShadowDialog.getLatestDialog().cancel();
        click(form.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_left));
        assertTrue("the title bar's left icon closes the form", form.isFinishing());
    }

    @Test
    public void theBarcodeTypedInTheColoursRowIsSavedWithTheGoods() {
        // Turns on plugin 129, named Barcodes, through GoodsDetailTest's helper before the form is
        // built.
        GoodsDetailTest.enablePlugin(129, "Barcodes");
        GoodsEditActivity form = openCreateForm("0"); // the goods group the shops name: the form shows their stock pages
        RecyclerView rows = form.findViewById(R.id.list);
        type(row(rows, R.string.Option_Book_goodsNumber), "GE-300");
        enterPrice(rows, "80");
        addNewColour(form, "Blue");
        // The colour's stock row, with its barcode, is on the stock tab.
        android.widget.RadioButton stock = (android.widget.RadioButton) ((android.widget.RadioGroup) form.findViewById(R.id.tabs)).getChildAt(1);
        net.zennelia.admin.TestViews.click(stock);
        // The barcode field appears only after the stock tab is laid out. Each poll forces a
        // layout and idles, then takes the first shown single_barcode field, which belongs to
        // Blue, the only colour added.
        EditText barcode = TestApp.await(() -> {
            form.getWindow().getDecorView().requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
            return findAll(form.getWindow().getDecorView(), EditText.class).stream()
                    .filter(e -> e.getId() == R.id.single_barcode && e.isShown()).findFirst().orElse(null);
        }, "the barcode of the colour's row");
        barcode.setText("6901234567892");
        save(form);
        JsonObject stored = storedGoods("GE-300");
        // The typed barcode is stored as goods_sn on the first sku.
        assertEquals("6901234567892", stored.getAsJsonArray("sku").get(0).getAsJsonObject().get("goods_sn").getAsString());
    }

    @Test
    public void withThePlusOnANumberTypedForASizeWithNoStockYetIsSavedAsItsStock() {
        // A goods in sizes S and M, in the goods group the shops name, whose stock was never entered.
        JsonObject g = new JsonObject();
        // The goods takes the first shop's company_id.
        g.addProperty("company_id", ApiServer.current().store().table("shops").get(0).get("company_id").getAsLong());
        g.addProperty("item_ref", "GE-500");
        g.addProperty("price", "50");
        g.addProperty("num_per_pack", "1");
        g.addProperty("sale", "0");
        g.addProperty("hot", "0");
        g.addProperty("status", "1");
        g.add("goods_shop_id", JsonParser.parseString("[\"0\"]"));
        // Both skus share color_id 1 and differ only in size_name; neither has a stock key.
        g.add("sku", JsonParser.parseString("[{\"color_id\":1,\"color_name\":\"Red S\",\"color_name_not_size\":\"Red\",\"size_name\":\"S\"},"
                + "{\"color_id\":1,\"color_name\":\"Red M\",\"color_name_not_size\":\"Red\",\"size_name\":\"M\"}]"));
        // Inserted straight into the stub store; the returned row carries the assigned id.
        long id = ApiServer.current().store().insert("goods", g).get("id").getAsLong();
        // The goods tab is shown on the main screen before the edit form opens.
        GoodsTest.goodsTab(TestApp.main(main).get());
        GoodsEditActivity edit = openEditForm(id);
        // await returns the stock tab's button once the radio group has it, after goods/get has
        // filled the form.
        click(TestApp.await(() -> ((android.widget.RadioGroup) edit.findViewById(R.id.tabs)).getChildAt(1), "goods/get, then the stock tab"));
        // The + of the bar that rises with the keyboard (no test raises it): a number typed then adds to the stock shown.
        edit.findViewById(R.id.tv_plus).performClick();
        // Idles so the + click takes effect before the stock cells are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first shown EditText whose parent is a stock_layout. That cell is size S, sku
        // index 0, as the assertion below reads it.
        EditText s = TestApp.await(() -> {
            edit.getWindow().getDecorView().requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
            return findAll(edit.getWindow().getDecorView(), EditText.class).stream()
                    .filter(e -> e.getParent() instanceof View && ((View) e.getParent()).getId() == R.id.stock_layout && e.isShown())
                    .findFirst().orElse(null);
        }, "the stock cell of size S");
        // With + on and no stock yet, the typed 3 must be stored as 3 in sku 0's stock_401.
        s.setText("3");
        save(edit);
        TestApp.await(() -> edit.isFinishing() ? Boolean.TRUE : null, "goods/update");
        JsonObject sizeS = ApiServer.current().store().byId("goods", id).getAsJsonArray("sku").get(0).getAsJsonObject();
        assertEquals("3", sizeS.get("stock_401").getAsString());
    }

    @Test
    public void colourSortingHandsTheNewOrderBackThroughItsBackArrowAndTheGoodsIsSavedSo() {
        GoodsEditActivity form = openCreateForm();
        RecyclerView rows = form.findViewById(R.id.list);
        type(row(rows, R.string.Option_Book_goodsNumber), "GE-400");
        enterPrice(rows, "60");
        // Red is added before Blue, so before sorting the skus are Red, then Blue.
        addNewColour(form, "Red", "Blue");
        click(form.findViewById(R.id.ib_sort));
        // nextStarted gives the intent started for that class, or null if none was started.
        Intent open = TestScreens.nextStarted(ColorMoveSortManagementActivity.class);
        assertNotNull("the sort button opens the colour order", open);
        // Android hands the colours over as a copy (the intent is parcelled); Robolectric would pass the form's own list.
        ColorMoveSortManagementActivity sorter = Robolectric.buildActivity(ColorMoveSortManagementActivity.class, parcelled(open)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A long press picks Blue up; the finger moves over Red's row and lifts.
        ListView colours = sorter.findViewById(R.id.lv_drag);
        drag(colours, 1, 0);
        // The back arrow must end the sorter with a result; the assertion checks that it is
        // finishing.
        click(sorter.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_left));
        assertTrue(sorter.isFinishing());
        // The result intent is parcelled too, so the form gets a copy as on a device.
        // receiveResult pairs it with the intent that started the sorter.
        shadowOf(form).receiveResult(open, shadowOf(sorter).getResultCode(), parcelled(shadowOf(sorter).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();

        save(form);
        JsonObject stored = storedGoods("GE-400");
        // Blue first and Red second proves the sorted order survives into goods/add.
        assertEquals("Blue", stored.getAsJsonArray("sku").get(0).getAsJsonObject().get("color_name").getAsString());
        assertEquals("Red", stored.getAsJsonArray("sku").get(1).getAsJsonObject().get("color_name").getAsString());
    }

    // ---- the app's screens ----

    /** The form for the first shop's goods group (each shop sells from its own goods group). */
    private GoodsEditActivity openCreateForm() {
        // The first shop's id serves as the goods group id.
        return openCreateForm(ApiServer.current().store().table("shops").get(0).get("id").getAsString());
    }

    /** The goods tab's add action: the Dart side lists the goods group, then the native form opens. */
    private GoodsEditActivity openCreateForm(String groupId) {
        // The goods tab is built again from the login intent on every call.
        GoodsFragment tab = GoodsTest.goodsTab(TestApp.main(main).get());
        // Clicking the create button sends getGroupInfo to the Dart side; the sent message is kept
        // so the test can answer it.
        DartExecutor.SentMessage ask = TestScreens.askedDart(tab.getView().findViewById(R.id.btn_create), "getGroupInfo");
        JsonObject shop = ApiServer.current().store().table("shops").get(0);
        HashMap<String, Object> group = new HashMap<>();
        group.put("goods_group_id", groupId);
        group.put("id", shop.get("id").getAsString());
        group.put("name", shop.get("name").getAsString());
        // Answers with exactly one group: goods_group_id from the argument, id and name from the
        // first shop.
        ask.callback.success(Collections.singletonList(group));
        shadowOf(Looper.getMainLooper()).idle();
        Intent create = TestScreens.nextStarted(GoodsEditActivity.class);
        assertNotNull("one goods group: the native form opens", create);
        // The form must be started in create mode.
        assertEquals(GoodsEditActivity.ACTION_CREATE, create.getStringExtra("goods_action"));
        return Robolectric.buildActivity(GoodsEditActivity.class, create).setup().get();
    }

    /** The form row whose label is the given text, once the form shows it. */
    private static View row(RecyclerView rows, int label) {
        // The label is resolved from its resource so it matches the row text the form shows.
        String text = rows.getContext().getString(label);
        return TestApp.await(() -> {
            // Each poll lays out and idles so rows bound after the data arrives are seen. Only
            // attached children are searched, so a row scrolled out of view is not found.
            rows.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                if (text.equals(((TextView) row.findViewById(R.id.text1)).getText().toString())) {
                    return row;
                }
            }
            // Null keeps await polling until the row shows or the wait gives up.
            return null;
        }, "the row " + text);
    }

    private static void type(View row, String text) {
        ((EditText) row.findViewById(R.id.edit_text)).setText(text);
        // Idles so any work posted in response to the text change runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The price row opens a dialog asking for the price. */
    private static void enterPrice(RecyclerView rows, String price) {
        // Clicking the sale price row opens an AlertDialog; the cast below assumes it is the
        // latest dialog.
        click(row(rows, R.string.Producr_salePrice));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The price goes into the dialog's first EditText and is confirmed with the positive
        // button.
        findAll(ask.getWindow().getDecorView(), EditText.class).get(0).setText(price);
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hint of the field of the dialog showing, if any. */
    private static String priceAsked() {
        // Returns null when no dialog was shown or the latest one is closed; otherwise the first
        // field's hint as text.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? String.valueOf(findAll(d.getWindow().getDecorView(), EditText.class).get(0).getHint()) : null;
    }

    /** The toolbar's save icon. */
    private static void save(GoodsEditActivity form) {
        // The icon takes one tap a second (in real time) and the form's own guard one a second of the clock.
        net.zennelia.admin.RealTime.timersDue(1000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The right icon of dk_toolbar saves; the left one closes the form.
        click(form.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));
        // Only lets the save request start; callers then wait for the store or for the form to
        // finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The add-colour screen's + creates each colour on the server; going back hands them to the form. */
    private static void addNewColour(GoodsEditActivity form, String... names) {
        // The add-colour button must start GoodsEditAddColorActivity; the test then builds that
        // screen itself.
        click(form.findViewById(R.id.btn_add_color));
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = TestScreens.nextStarted(net.zennelia.admin.module.goods.GoodsEditAddColorActivity.class);
        assertNotNull("add colour opens the colour list", pick);
        android.app.Activity colours = Robolectric.buildActivity(net.zennelia.admin.module.goods.GoodsEditAddColorActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : names) {
            // Marks the + throttle's second as passed so each name's tap is taken.
            net.zennelia.admin.RealTime.timersDue(1000);
            click(colours.findViewById(R.id.iv_add_color));
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) ask.findViewById(R.id.edit_text)).setText(name);
            click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
            // Waits for the server to store the colour, then for the app's colour list to hold it,
            // before the next name or going back.
            TestApp.await(() -> ApiServer.current().store().table("colors").stream()
                    .anyMatch(c -> name.equals(c.get("name").getAsString())) ? Boolean.TRUE : null, "user/save_color");
            TestApp.await(() -> net.zennelia.admin.core.DataManager.getInstance().getColors().stream()
                    .anyMatch(c -> name.equals(c.getName())) ? Boolean.TRUE : null, "the colour list takes the answer");
        }
        // Going back sets the screen's result, which is delivered to the form as it is, without
        // parcelling.
        colours.onBackPressed();
        shadowOf(form).receiveResult(pick, shadowOf(colours).getResultCode(), shadowOf(colours).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The goods that goods/add stored with this item number, once it is there. */
    private static JsonObject storedGoods(String itemRef) {
        // The first goods with that item_ref; null keeps polling until goods/add has stored it.
        return TestApp.await(() -> ApiServer.current().store().table("goods").stream()
                .filter(g -> itemRef.equals(g.get("item_ref").getAsString())).findFirst().orElse(null), "goods/add");
    }

    private static Intent parcelled(Intent intent) {
        // Round-trips the intent through a Parcel to get a separate copy of it and its extras.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start; reading from the write position would find no data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Returns the parcel to its pool once the copy has been read.
        parcel.recycle();
        return copy;
    }

    /** The edit form as the goods list opens it. */
    private static GoodsEditActivity openEditForm(long id) {
        // The id is passed as a string extra, together with the edit action.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GoodsEditActivity.class);
        intent.putExtra("goods_id", String.valueOf(id));
        intent.putExtra("goods_action", GoodsEditActivity.ACTION_EDIT);
        return Robolectric.buildActivity(GoodsEditActivity.class, intent).setup().get();
    }
}
