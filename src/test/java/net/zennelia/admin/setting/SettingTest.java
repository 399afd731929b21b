/*
 * Drives the settings screens under Robolectric, opening each by its route through
 * TestScreens.open and checking both what the widgets show and which rows the ApiServer store ends
 * up holding. setUp logs in and runs startup so DataManager already holds the account's shops and
 * settings before any screen opens, and tearDown undoes the RxJava hooks and stops the app so
 * nothing carries into the next test. Screens started by another screen are not run on their own:
 * each test takes the started intent from TestScreens.nextStarted and builds the next activity
 * from it, handing results back with receiveResult where the caller must react. Waiting goes
 * through TestApp.await, whose lambdas here return null while the awaited state is not reached and
 * a non-null value, which the call yields, once it is. The helpers at the end fill in dialogs and
 * pickers as a user would, bind printers through the API, and read stored rows back for the
 * assertions.
 */
package net.zennelia.admin.setting;

import static net.zennelia.admin.TestScreens.open;
import static net.zennelia.admin.TestViews.button;
import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.drag;
import static net.zennelia.admin.TestViews.find;
import static net.zennelia.admin.TestViews.findAll;
import static net.zennelia.admin.TestViews.shownDialog;
import static net.zennelia.admin.TestViews.syncPlugins;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.TestViews;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.lib.core.bean.ProductsRow;
import net.zennelia.lib.core.bean.StartupResponse;
import net.zennelia.admin.module.account.AccountCenterActivity;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.goods.GoodsEditAddColorActivity;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.setting.AutoDelOrdersActivity;
import net.zennelia.admin.module.setting.BindPrinterActivity;
import net.zennelia.admin.module.setting.CommonManageActivity;
import net.zennelia.admin.module.setting.CustomTemplateActivity;
import net.zennelia.admin.module.setting.FontScaleActivity;
import net.zennelia.admin.module.setting.PrinterActivity;
import net.zennelia.admin.module.setting.PrinterMachineActivity;
import net.zennelia.admin.module.setting.PrinterNameActivity;
import net.zennelia.admin.module.setting.PrinterSettingActivity;
import net.zennelia.admin.module.setting.SelectShopActivity;
import net.zennelia.admin.module.setting.SizeEditActivity;
import net.zennelia.admin.module.setting.SizeManageActivity;
import net.zennelia.admin.module.setting.TemplateDetailActivity;
import net.zennelia.admin.module.setting.TemplateSettingActivity;
import net.zennelia.admin.module.setting.replenishmentTool.ReplenishmentToolActivity;
import net.zennelia.admin.module.setting.replenishmentTool.ReplenishmentToolOnlinePayActivity;
import net.zennelia.admin.module.setting.replenishmentTool.ReplenishmentToolPackagesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stub.apiserver.ApiServer;

/** The settings screens, reached as the Flutter settings page reaches them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Runs before every test: logIn comes first and startup second, so the startup request goes
     * out for the logged-in account and DataManager.getShops().get(0), used by the printer tests,
     * has a shop to return.
     */
    @Before
    public void setUp() {
        TestApp.logIn();
        startup();
    }

    /**
     * Runs after every test, in this order: the scheduler handlers are reset before the app stops.
     */
    @After
    public void tearDown() {
        // Undoes the computation scheduler handler the archiving test installs; without it a later
        // test's timers would run on that test's frozen TestScheduler.
        RxJavaPlugins.reset();
        TestApp.stop();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void paymentMethodIsAddedAndSavedWhileADuplicateOrEmptyNameIsRefused() {
        // Opened through its route, as the settings page opens it.
        CommonManageActivity screen = open("/payment_method", CommonManageActivity.class);
        // The stored payment ways load asynchronously; waiting until "Bank transfer" is listed
        // makes sure the duplicate check below compares against the loaded list and not an empty
        // one.
        TestApp.await(() -> find(screen.findViewById(R.id.lv), "Bank transfer"), "the stored payment ways");

        // The same right-hand view toggles edit mode here and saves in the second click below;
        // addInDialog relies on edit mode for its left icon.
        click(screen.findViewById(R.id.tv_right)); // edit mode
        addInDialog(screen, "Bank transfer");
        // A duplicate is refused with a toast of the name followed by the is_exits text, e.g.
        // "Bank transfer" plus that string.
        assertEquals("Bank transfer" + screen.getString(R.string.is_exits), ShadowToast.getTextOfLatestToast());
        // Three spaces count as empty: the refusal shows the empty-name toast rather than adding a
        // blank row.
        addInDialog(screen, "   ");
        assertEquals(screen.getString(R.string.Option_categryNameNoNULL), ShadowToast.getTextOfLatestToast());
        addInDialog(screen, "Mobile wallet");
        assertNotNull(find(screen.findViewById(R.id.lv), "Mobile wallet"));
        // Second click on the same view ends edit mode and sends the list to be saved.
        click(screen.findViewById(R.id.tv_right)); // save

        // Saving is asynchronous, so the store is polled until the new name appears among the
        // payment_ways rows.
        TestApp.await(() -> names(ApiServer.current().store().select("payment_ways", r -> true)).contains("Mobile wallet")
                ? Boolean.TRUE : null, "the new payment way stored");
        // Read back through the app's own API: the two ways not added here come first, then "Bank
        // transfer", with the new one appended last, so the save keeps the order and adds no
        // duplicate.
        assertEquals(Arrays.asList("Cash", "Bank card", "Bank transfer", "Mobile wallet"),
                names(Zennelia.getInstance().user().syncPaymentWays(new ParamsBuilder().build()).blockingFirst().getPayments()));
    }

    @Test
    public void deliveryWayIsAddedAndSavedWhileADuplicateIsRefused() {
        // Plugins are synced before this screen opens, as the size group test also does.
        syncPlugins();
        CommonManageActivity screen = open("/transport_method", CommonManageActivity.class);
        // The stored delivery ways must be listed before the duplicate check can refuse "Express".
        TestApp.await(() -> find(screen.findViewById(R.id.lv), "Express"), "the stored delivery ways");

        click(screen.findViewById(R.id.tv_right));
        addInDialog(screen, "Express");
        assertEquals("Express" + screen.getString(R.string.is_exits), ShadowToast.getTextOfLatestToast());
        addInDialog(screen, "Courier");
        click(screen.findViewById(R.id.tv_right));

        // Delivery ways are not a table of their own: they are saved as a delivery_ways field of
        // the company row, so the wait is for that field to appear.
        TestApp.await(() -> storedCompany().has("delivery_ways") ? Boolean.TRUE : null, "the delivery ways stored");
        // The stored array keeps the existing order and appends "Courier"; the refused duplicate
        // "Express" appears only once.
        assertEquals("[\"Self pickup\",\"Express\",\"Courier\"]", storedCompany().get("delivery_ways").toString());
    }

    @Test
    public void colourIsAddedAndSavedWhileADuplicateIsRefused() {
        GoodsEditAddColorActivity screen = open("/color_management", GoodsEditAddColorActivity.class);
        click(screen.getRightView()); // edit mode
        addColour(screen, "Navy");
        // The second "Navy" is refused although the first one has not been saved yet, so the
        // duplicate check covers names added in the same editing session.
        addColour(screen, "Navy");
        assertEquals(screen.getString(R.string.color_exits), ShadowToast.getTextOfLatestToast());
        addColour(screen, "Olive");
        click(screen.getRightView()); // save

        // Exactly two rows: the refused duplicate never reaches the store.
        TestApp.await(() -> names(ApiServer.current().store().select("colors", r -> true)).size() == 2 ? Boolean.TRUE : null,
                "the colours stored");
        // Read back through syncColor, in the order the colours were added.
        assertEquals(Arrays.asList("Navy", "Olive"),
                names(Zennelia.getInstance().user().syncColor(new ParamsBuilder().build()).blockingFirst().getColors()));
    }

    @Test
    public void sizeGroupPickedInTheEditorIsSavedUppercasedAndListed() {
        syncPlugins(); // the size groups plugin (158) on, as the Flutter side hands it over
        SizeManageActivity manage = open("/size_management", SizeManageActivity.class);
        // The iv_right icon is the add button on the manage screen.
        click(manage.findViewById(R.id.iv_right)); // add
        Intent add = TestScreens.nextStarted(SizeEditActivity.class);
        assertNotNull("the add icon opens the size editor", add);
        // The editor gets action "add.size"; the rules test below builds the editor with the same
        // action without the manage screen.
        assertEquals("add.size", add.getAction());

        // The started intent is only recorded, so the editor is built from it by hand.
        SizeEditActivity edit = Robolectric.buildActivity(SizeEditActivity.class, add).setup().get();
        // The raw names are lower case and one has a trailing space: "s", "m ", "xl".
        pickSizes(edit, "s", "m ", "xl");
        click(edit.findViewById(R.id.tv_right)); // save
        TestApp.await(() -> edit.isFinishing() ? Boolean.TRUE : null, "the editor closes after saving");
        // A successful save finishes the editor with RESULT_OK, the result the manage screen
        // reacts to.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        List<JsonObject> groups = ApiServer.current().store().select("size_groups", r -> true);
        assertEquals(1, groups.size());
        // Stored trimmed and uppercased: "s", "m ", "xl" become ["S","M","XL"] in the picked
        // order.
        assertEquals("[\"S\",\"M\",\"XL\"]", groups.get(0).get("sizes").toString());
        // The manage screen does not see the editor's result by itself; handing it RESULT_OK makes
        // it reload, and it then lists the group's sizes joined by commas.
        shadowOf(manage).receiveResult(add, Activity.RESULT_OK, null);
        TestApp.await(() -> find(manage.findViewById(R.id.lv_drag), "S,M,XL"), "the new group listed");
    }

    @Test
    public void cloudPrinterBindsAKnownSerialAndRefusesAnUnknownOne() {
        PrinterSettingActivity settings = open("/print_settings", PrinterSettingActivity.class);
        // The printer row is found by its label text in the whole window, since the row has no own
        // id to look it up by.
        click(TestApp.await(() -> find(settings.getWindow().getDecorView(), settings.getString(R.string.Option_printer)), "printer row"));
        Intent machinesIntent = TestScreens.nextStarted(PrinterMachineActivity.class);
        assertNotNull(machinesIntent);
        PrinterMachineActivity machines = Robolectric.buildActivity(PrinterMachineActivity.class, machinesIntent).setup().get();
        click(machines.findViewById(R.id.iv_right));
        Intent select = TestScreens.nextStarted(SelectShopActivity.class);
        assertNotNull("the add icon opens the shop choice", select);
        SelectShopActivity shops = Robolectric.buildActivity(SelectShopActivity.class, select).setup().get();
        // The first shop from startup is used both to pick the row and to check the stored
        // printer's shop_id.
        String shopName = DataManager.getInstance().getShops().get(0).getName();
        click(TestApp.await(() -> find(shops.getWindow().getDecorView(), shopName), "the shop row"));
        Intent bindIntent = TestScreens.nextStarted(BindPrinterActivity.class);
        assertNotNull(bindIntent);
        BindPrinterActivity bind = Robolectric.buildActivity(BindPrinterActivity.class, bindIntent).setup().get();
        EditText serial = bind.findViewById(R.id.et_printer_num);

        // An empty serial is refused locally with a toast, before any request.
        click(bind.findViewById(R.id.tv_bind));
        assertEquals(bind.getString(R.string.print_tip_for_number), ShadowToast.getTextOfLatestToast());

        // A serial the server does not know: the refusal toast quotes it, and the printers table
        // stays empty.
        serial.setText("918599999");
        click(bind.findViewById(R.id.tv_bind));
        TestApp.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("918599999") ? Boolean.TRUE : null,
                "the unknown serial refused");
        assertTrue(ApiServer.current().store().select("printers", r -> true).isEmpty());

        // A known serial binds; on success the bind screen starts the printer list again instead
        // of only finishing.
        serial.setText("918500001");
        click(bind.findViewById(R.id.tv_bind));
        Intent back = TestApp.await(() -> TestScreens.nextStarted(PrinterMachineActivity.class), "back to the printer list");
        PrinterMachineActivity list = Robolectric.buildActivity(PrinterMachineActivity.class, back).setup().get();
        // The reopened list shows the bound printer under its shop's name.
        TestApp.await(() -> find(list.findViewById(R.id.tabview), shopName), "the shop section of the bound printer");
        List<JsonObject> stored = ApiServer.current().store().select("printers", r -> true);
        assertEquals(1, stored.size());
        // The printer is stored against the shop chosen on the shop screen.
        assertEquals(DataManager.getInstance().getShops().get(0).getId(), stored.get(0).get("shop_id").getAsLong());
    }

    @Test
    public void cloudPrinterRenamedFromItsMenuIsStoredAndShownInTheList() {
        // Bound through the API so the list already holds one printer when the screen opens.
        bindPrinter("918500001");
        PrinterSettingActivity settings = open("/print_settings", PrinterSettingActivity.class);
        click(TestApp.await(() -> find(settings.getWindow().getDecorView(), settings.getString(R.string.Option_printer)), "printer row"));
        PrinterMachineActivity machines = Robolectric.buildActivity(PrinterMachineActivity.class,
                TestScreens.nextStarted(PrinterMachineActivity.class)).setup().get();
        // Clicking the printer's row opens its menu dialog.
        click(TestApp.await(() -> find(machines.findViewById(R.id.tabview), "918500001"), "the bound printer's row"));
        click(shownDialog().findViewById(R.id.tv_printer_name));
        Intent rename = TestScreens.nextStarted(PrinterNameActivity.class);
        assertNotNull("the menu's name row opens the name screen", rename);
        PrinterNameActivity name = Robolectric.buildActivity(PrinterNameActivity.class, rename).setup().get();
        ((EditText) name.findViewById(R.id.et_printer_name)).setText("Front counter");
        // The right-hand view is looked up inside the dk_toolbar view.
        click(name.findViewById(R.id.dk_toolbar).findViewById(R.id.tv_right));
        TestApp.await(() -> name.isFinishing() ? Boolean.TRUE : null, "the name screen closes");
        // The new name is stored in the printer row's remark field.
        assertEquals("Front counter", ApiServer.current().store().select("printers", r -> true).get(0).get("remark").getAsString());
        // The list gets the name screen's own result intent, which carries the new name the list
        // then shows.
        shadowOf(machines).receiveResult(rename, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        TestApp.await(() -> find(machines.findViewById(R.id.tabview), "Front counter"), "the new name in the printer list");
    }

    @Test
    public void choosingAPrinterOffersTheBoundOnesOfTheWantedKind() {
        // No printer bound: the screen says so and returns nothing.
        PrinterActivity none = Robolectric.buildActivity(PrinterActivity.class, printerIntent(PrinterActivity.CHOOSE_TYPE_ALL)).setup().get();
        // The wait keeps polling until the shown dialog is an AlertDialog.
        Dialog noPrinter = TestApp.await(() -> shownDialog() instanceof AlertDialog ? shownDialog() : null, "the no-printer dialog"); // not the loading one
        assertEquals(none.getString(R.string.Option_noPrintAleart), ((TextView) noPrinter.findViewById(android.R.id.message)).getText().toString());

        // Three printers on the first shop; only two of them are offered when all kinds are asked
        // for.
        bindPrinter("918500001");
        bindPrinter("926500001");
        bindPrinter("937500001");

        // Thermal only: the single thermal printer is returned at once.
        PrinterActivity thermal = Robolectric.buildActivity(PrinterActivity.class, printerIntent(PrinterActivity.CHOOSE_TYPE_THERMAL)).setup().get();
        // With exactly one matching printer no dialog is shown: the screen finishes with it
        // straight away.
        TestApp.await(() -> thermal.isFinishing() ? Boolean.TRUE : null, "a single candidate returned");
        assertEquals("918500001", shadowOf(thermal).getResultIntent().getStringExtra("printer_sn"));

        // All: thermal and needle printers (not the label one) are offered; the pick is returned.
        PrinterActivity all = Robolectric.buildActivity(PrinterActivity.class, printerIntent(PrinterActivity.CHOOSE_TYPE_ALL)).setup().get();
        // noPrinter is excluded because shownDialog may still return that earlier dialog.
        AlertDialog choice = (AlertDialog) TestApp.await(() -> shownDialog() instanceof AlertDialog && shownDialog() != noPrinter
                ? shownDialog() : null, "the printer list");
        assertEquals(2, choice.getListView().getAdapter().getCount());
        // List entries end in ":" followed by the serial, so entry 1 is the second bound printer.
        assertTrue(choice.getListView().getAdapter().getItem(1).toString().endsWith(":926500001"));
        shadowOf(choice.getListView()).performItemClick(1);
        // The click's handling runs on the main looper; idling it lets the screen set its result
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(all).getResultCode());
        assertEquals("926500001", shadowOf(all).getResultIntent().getStringExtra("printer_sn"));
    }

    @Test
    public void receiptTemplateHeaderAndTitleAreSaved() {
        // A printer is bound before the template screen opens, and the 80 mm printer row is
        // awaited in its list.
        bindPrinter("918500001");
        TemplateSettingActivity settings = open("/receipt_template", TemplateSettingActivity.class);
        click(TestApp.await(() -> find(settings.findViewById(R.id.list), "80 mm printer"), "the 80 mm printer row"));
        Intent detailIntent = TestScreens.nextStarted(TemplateDetailActivity.class);
        assertNotNull(detailIntent);
        TemplateDetailActivity detail = Robolectric.buildActivity(TemplateDetailActivity.class, detailIntent).setup().get();
        // (the content area shows from the start: the template is loaded once the screen holds its answer)
        TestApp.await(() -> ReflectionHelpers.getField(detail, "info") != null ? Boolean.TRUE : null, "the template loaded");

        ((EditText) detail.findViewById(R.id.et_line1)).setText("Welcome to Harbor Shop");
        ((EditText) detail.findViewById(R.id.et_line2)).setText("Tel 555-0100");
        ((EditText) detail.findViewById(R.id.et_title)).setText("Sales slip");
        // The right-hand toolbar view saves the template.
        click(detail.findViewById(R.id.tv_right));

        // Polled until the stored title matches; storedTemplate yields an empty object while no
        // template row exists.
        TestApp.await(() -> "Sales slip".equals(storedTemplate().get("title").getAsString()) ? Boolean.TRUE : null, "the template stored");
        assertEquals("[\"Welcome to Harbor Shop\",\"Tel 555-0100\"]", storedTemplate().get("line").toString());
    }

    @Test
    public void customColumnsLeftBelowTheMovedDividerFreeTheirSpaceAndComeBackUnused() {
        // The template detail hands its used and unused columns over as JSON.
        List<ProductsRow> used = Arrays.asList(new ProductsRow("Goods", "name", 20, 1, "Goods", null),
                new ProductsRow("Quantity", "num", 10, 1, "Quantity", null));
        // "json" carries the used columns and "json1" the unused ones, here none.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomTemplateActivity.class)
                .putExtra("json", GsonUtils.getInstance().beanToJson(used))
                .putExtra("json1", "[]");
        CustomTemplateActivity screen = Robolectric.buildActivity(CustomTemplateActivity.class, intent).setup().get();
        // Idling the main looper lets the screen finish setting up before the free space is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView free = screen.findViewById(R.id.number);
        // With columns of width 20 and 10 in use, 29 is shown as free.
        assertEquals("29", free.getText().toString());

        // A long press picks the divider (the last row) up; the finger moves over the first row and lifts.
        ListView list = screen.findViewById(R.id.list);
        // Row 2 is the divider after the two used rows; moving it to position 0 leaves both
        // columns below it, unused.
        drag(list, 2, 0);
        // Both widths are freed: 29 + 20 + 10 = 59.
        assertEquals("59", free.getText().toString());
        screen.onBackPressed();
        // Back returns the used columns as "json", now an empty array.
        assertEquals("[]", shadowOf(screen).getResultIntent().getStringExtra("json"));
    }

    @Test
    public void fontScaleIsStoredAndTheAppReopensAtIt() {
        FontScaleActivity screen = open("/scale", FontScaleActivity.class);
        // A fresh install starts at scale_0.
        assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.scale_0)).isChecked());
        ((android.widget.RadioButton) screen.findViewById(R.id.scale_2)).setChecked(true);
        // The choice is saved on back, not when the radio button changes.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // scale_2 is stored as 1.25f, compared exactly with a delta of 0.
        assertEquals(1.25f, DataManager.getInstance().getFontScale(), 0f);
        // Applying a new scale starts MainActivity again.
        assertNotNull("the app reopens its main screen", TestScreens.nextStarted(MainActivity.class));
        FontScaleActivity again = open("/scale", FontScaleActivity.class);
        // A reopened screen checks the stored scale, not the default.
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.scale_2)).isChecked());
    }

    @Test
    public void archivingNeedsTheSmsCodeThenLogsOut() {
        // A TestScheduler stands in for the computation scheduler, so the warning's countdown
        // moves only when advanced here; tearDown removes the handler.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        AutoDelOrdersActivity start = open("/data_clear", AutoDelOrdersActivity.class);
        View archive = TestApp.await(() -> find(start.getWindow().getDecorView(), start.getString(R.string.Option_dataArchive)), "archive button");
        click(archive);
        // The archive button starts the same activity class again, in its detail form.
        Intent detailIntent = TestScreens.nextStarted(AutoDelOrdersActivity.class);
        assertNotNull(detailIntent);
        AutoDelOrdersActivity detail = Robolectric.buildActivity(AutoDelOrdersActivity.class, detailIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Scoped to fl_container1 because the warning dialog below also has a btn_confirm.
        View go = detail.findViewById(R.id.fl_container1).findViewById(R.id.btn_confirm);
        // Disabled until the confirmation box is checked, enabled right after.
        assertFalse("archiving waits for the confirmation box", go.isEnabled());
        ((CheckBox) detail.findViewById(R.id.cb_confirm_detail)).setChecked(true);
        assertTrue(go.isEnabled());
        click(go);
        shadowOf(Looper.getMainLooper()).idle();

        // The warning can be confirmed only after its 15 s countdown.
        Dialog warning = TestApp.await(TestViews::shownDialog, "the warning");
        Button goOn = warning.findViewById(R.id.btn_confirm);
        assertFalse(goOn.isEnabled());
        // The countdown subscribes on an io thread: advance until its ticks are on the clock.
        TestApp.await(() -> {
            clock.advanceTimeBy(15, java.util.concurrent.TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            return goOn.isEnabled() ? goOn : null;
        }, "the countdown's end");
        // The code from before the dialog is kept so the new one can be told apart from it.
        String loginCode = ApiServer.lastSmsCode(TestApp.PHONE);
        click(goOn);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog verify = TestApp.await(() -> shownDialog() != warning ? shownDialog() : null, "the code dialog");
        // The dialog asks for its code over the network as it opens: wait for the new code (a new String even if the digits repeat).
        String code = TestApp.await(() -> ApiServer.lastSmsCode(TestApp.PHONE) != loginCode ? ApiServer.lastSmsCode(TestApp.PHONE) : null, "the SMS code");
        EditText codeField = findAll(verify.getWindow().getDecorView(), EditText.class).get(0);
        Button ok = button(verify, RuntimeEnvironment.getApplication().getString(android.R.string.ok));

        // A code sure to be wrong: if the real code is "000000" it types "111111", otherwise
        // "000000".
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        click(ok);
        // Polls until a dialog other than the code dialog shows a non-empty message.
        Dialog refused = TestApp.await(() -> { // the answer's dialog, not the loading dialog of the request
            Dialog d = shownDialog();
            TextView message = d == null || d == verify ? null : d.findViewById(android.R.id.message);
            return message != null && message.length() > 0 ? d : null;
        }, "the refusal");
        assertEquals("Wrong verification code", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        // A refused code starts no archive task.
        assertTrue(ApiServer.current().store().select("archive_tasks", r -> true).isEmpty());
        // The code field is cleared after a refusal.
        assertEquals("", codeField.getText().toString());
        // Dismissed so it is no longer the shown dialog when the right code is confirmed.
        refused.dismiss();

        codeField.setText(code);
        click(ok);
        // A successful archive ends in the account center being started.
        assertNotNull("archived: the account center opens",
                TestApp.await(() -> TestScreens.nextStarted(AccountCenterActivity.class), "the account center"));
        // Exactly one archive task is recorded.
        assertEquals(1, ApiServer.current().store().select("archive_tasks", r -> true).size());
    }

    @Test
    public void replenishmentToolPurchaseIsRecordedUnpaidAndTheToolStaysUnbought() {
        ReplenishmentToolActivity tool = Robolectric.buildActivity(ReplenishmentToolActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplenishmentToolActivity.class)).setup().get();
        // btn_buy is polled until it exists, that is until the screen shows the tool as not yet
        // bought.
        View buy = TestApp.await(() -> tool.findViewById(R.id.btn_buy), "the offer of the unbought tool");
        click(buy);
        Intent packagesIntent = TestScreens.nextStarted(ReplenishmentToolPackagesActivity.class);
        assertNotNull(packagesIntent);
        ReplenishmentToolPackagesActivity packages = Robolectric.buildActivity(ReplenishmentToolPackagesActivity.class, packagesIntent).setup().get();
        View pay = packages.findViewById(R.id.btn_pay);
        View threeYears = TestApp.await(() -> find(packages.findViewById(R.id.tableview), "Replenishment tool, 3 years"), "the packages");
        // Paying needs a chosen package: disabled before the click, enabled after.
        assertFalse("paying waits for a package choice", pay.isEnabled());
        click(threeYears);
        assertTrue(pay.isEnabled());
        click(pay);
        Intent payIntent = TestScreens.nextStarted(ReplenishmentToolOnlinePayActivity.class);
        assertNotNull(payIntent);
        // The pay screen's JSON carries the chosen package's goods id.
        assertTrue(payIntent.getStringExtra("json").contains("9102"));

        ReplenishmentToolOnlinePayActivity online = Robolectric.buildActivity(ReplenishmentToolOnlinePayActivity.class, payIntent).setup().get();
        click(online.findViewById(R.id.btn_confirm));
        // The order is written asynchronously, so the payments table is polled until it holds a
        // row.
        TestApp.await(() -> ApiServer.current().store().select("payments", r -> true).isEmpty() ? null : Boolean.TRUE, "the order");
        JsonObject order = ApiServer.current().store().select("payments", r -> true).get(0);
        assertEquals("unpaid", order.get("status").getAsString());
        // The goods id recorded with the order is the one the pay screen was given.
        assertEquals("9102", order.getAsJsonObject("params").get("goods_id").getAsString());
        // Idling first lets any success handling run before checking that the screen stays open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no success screen for an unpaid order", online.isFinishing());

        // A fresh screen reads the tool's state again, and an unpaid order leaves it still on
        // sale.
        ReplenishmentToolActivity again = Robolectric.buildActivity(ReplenishmentToolActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReplenishmentToolActivity.class)).setup().get();
        assertNotNull("still offered for sale", TestApp.await(() -> again.findViewById(R.id.btn_buy), "the offer again"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void sizeEditorRefusesSizesThatDifferOnlyInCase() {
        // Built directly with the add action, with no manage screen behind it.
        SizeEditActivity edit = Robolectric.buildActivity(SizeEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SizeEditActivity.class).setAction("add.size")).setup().get();
        // "m" and " M " both become "M" once trimmed and uppercased, so they clash.
        pickSizes(edit, "m", " M ");
        click(edit.findViewById(R.id.tv_right));
        // The refusal message is formatted with the uppercased name "M".
        assertEquals(String.format(edit.getString(R.string.Option_detail_sizeYesAleart), "M"), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // The refused group is not saved and the editor stays open.
        assertTrue(ApiServer.current().store().select("size_groups", r -> true).isEmpty());
    }

    // ---------------------------------------------------------------- the app's screens


    /** What the main screen does on opening (MainPresenter.startup): the account's shops and settings (CategoryTagTest uses it too). */
    static void startup() {
        // blockingFirst waits for the answer, so setUp returns only once the startup data is in.
        StartupResponse startup = Zennelia.getInstance().user().startup(new ParamsBuilder()
                .put("version", "2.82.1").put("project", "41").build()).blockingFirst();
        // The startup answer's version and user info go to DataManager, which the screens read
        // from.
        DataManager.getInstance().onStartup(startup.getVersion(), startup.getUserInfo());
    }

    private static Intent printerIntent(int kind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrinterActivity.class);
        // The extra carries one of PrinterActivity's CHOOSE_TYPE constants.
        intent.putExtra("CHOOSE_PRINTER_TYPE", kind);
        return intent;
    }

    /** The left icon in edit mode opens the new-item dialog; types the name and confirms. */
    private static void addInDialog(CommonManageActivity screen, String name) {
        // In edit mode the left icon opens the new-item dialog.
        click(screen.findViewById(R.id.iv_left));
        AlertDialog dialog = (AlertDialog) TestApp.await(TestViews::shownDialog, "the new item dialog");
        // The dialog's input is the first EditText in its window.
        findAll(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(name);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling lets the dialog's handling show its toast or update the list before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In edit mode the back icon opens the new colour dialog; types the name and confirms. */
    private static void addColour(GoodsEditAddColorActivity screen, String name) {
        // In edit mode the back image opens the new colour dialog.
        click(screen.getBackImage());
        AlertDialog dialog = (AlertDialog) TestApp.await(TestViews::shownDialog, "the new colour dialog");
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(name);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling lets a refusal toast or the new colour show before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The add icon opens the size picker; answers it as the picker does with the chosen names. */
    private static void pickSizes(SizeEditActivity edit, String... sizes) {
        // The second right-hand icon opens the size picker for a result.
        click(edit.findViewById(R.id.iv_right_second));
        // The picker's intent is needed so receiveResult can answer that same request.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        HashMap<String, Object> params = new HashMap<>();
        // Copied into a java.util.ArrayList, a Serializable list type, since the whole map goes
        // into the intent as one Serializable extra.
        params.put("selectedNames", new ArrayList<>(Arrays.asList(sizes)));
        HashMap<String, Object> result = new HashMap<>();
        // "err" set to "0" together with "params" holding selectedNames is the answer the editor
        // reads, under the "ActivityResult" key.
        result.put("err", "0");
        result.put("params", params);
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("ActivityResult", (Serializable) result));
        // Idling lets the editor take in the picked names before the caller saves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void bindPrinter(String sn) {
        // Asserting success stops the test here if a bind fails, instead of at a later, less clear
        // check.
        assertTrue(Zennelia.getInstance().user().bindPrinter(new ParamsBuilder().put("sn", sn)
                .put("shop_id", String.valueOf(DataManager.getInstance().getShops().get(0).getId())).build())
                .blockingFirst().isSuccess());
    }

    // ---------------------------------------------------------------- the stand-in

    private static List<String> names(List<?> rows) {
        // Takes the name from either kind of row the tests compare: stored JSON rows and the app's
        // CommonManageItem beans.
        List<String> out = new ArrayList<>();
        for (Object r : rows) {
            // JSON rows give their "name" field; any other object is cast to CommonManageItem, so
            // other row types throw ClassCastException.
            out.add(r instanceof JsonObject ? ((JsonObject) r).get("name").getAsString()
                    : ((net.zennelia.lib.core.bean.CommonManageItem) r).getName());
        }
        return out;
    }

    private static JsonObject storedCompany() {
        // The first company row, which holds the delivery_ways field.
        return ApiServer.current().store().select("companies", r -> true).get(0);
    }

    private static JsonObject storedTemplate() {
        // An empty object is returned while no template is stored; otherwise the template's "info"
        // object.
        List<JsonObject> rows = ApiServer.current().store().select("print_templates", r -> true);
        return rows.isEmpty() ? new JsonObject() : rows.get(0).getAsJsonObject("info");
    }
}
