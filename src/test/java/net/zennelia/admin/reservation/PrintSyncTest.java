/*
 * Checks the "print shipping only" sync setting that the print settings' custom functions lead to,
 * with one test per branch of the shop choice. syncShops logs in, waits for the shops, stores a
 * sync printer for shop 201 only, then walks print settings, custom functions and the sync row to
 * the shop choice with both shops listed. One test switches the setting on for the shop with the
 * printer and expects the flag on that shop only; the other picks the shop without one and expects
 * a message and no setting screen.
 */
package net.zennelia.admin.reservation;

import static net.zennelia.admin.TestScreens.open;
import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.dialogMessage;
import static net.zennelia.admin.TestViews.find;
import static net.zennelia.admin.TestViews.findAll;
import static net.zennelia.admin.TestViews.inList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.setting.PrinterCustomFunctionActivity;
import net.zennelia.admin.module.setting.PrinterSettingActivity;
import net.zennelia.admin.module.shop.ShopSelectActivity;
import net.zennelia.admin.module.shop.SyncPrintSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import stub.apiserver.ApiServer;
import stub.apiserver.Store;

/** The "print shipping only" sync of a shop's sync printer, from the print settings' custom functions. */
@RunWith(RobolectricTestRunner.class)
public class PrintSyncTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }


    /** The Main Store's sync printer, then the shop choice of the "print shipping only" sync row. */
    private static ShopSelectActivity syncShops() {
        // TestApp.main is not waited on here; ReportTest.awaitShops is what holds until the shops
        // are loaded.
        TestApp.main(TestApp.logIn());
        ReportTest.awaitShops();
        JsonObject printer = new JsonObject();
        printer.addProperty("company_id", 101);
        printer.addProperty("shop_id", 201);
        printer.addProperty("sn", "918500001");
        printer.addProperty("type", "thermal80");
        printer.addProperty("is_sync", 1);
        // The printer belongs to shop 201, the first shop of the list, with is_sync 1, so only
        // that shop has a sync printer; 202 has none.
        ApiServer.current().store().insert("printers", printer);

        PrinterSettingActivity settings = open("/print_settings", PrinterSettingActivity.class);
        // The custom functions row is found by its text once the settings screen has drawn it.
        click(TestApp.await(() -> find(settings.getWindow().getDecorView(), settings.getString(R.string.Option_printerCustomFunc)), "custom functions row"));
        Intent functionsIntent = TestScreens.nextStarted(PrinterCustomFunctionActivity.class);
        assertNotNull(functionsIntent);
        PrinterCustomFunctionActivity functions = Robolectric.buildActivity(PrinterCustomFunctionActivity.class, functionsIntent).setup().get();
        // The first RecyclerView inside the settings view holds the function rows.
        RecyclerView rows = findAll(functions.findViewById(R.id.gmtv_printer_setting), RecyclerView.class).get(0);
        View title = TestApp.await(() -> inList(rows, functions.getString(R.string.Print_shipping_only_sync)), "sync row");
        // The row's root (root_layout) takes the tap; the placeholder layout keeps it beside the title.
        click(((View) title.getParent()).findViewById(R.id.root_layout));
        // The shop choice is a separate screen built from the intent the tap started.
        Intent select = TestScreens.nextStarted(ShopSelectActivity.class);
        assertNotNull("the sync row opens the shop choice", select);
        ShopSelectActivity shops = Robolectric.buildActivity(ShopSelectActivity.class, select).setup().get();
        ListView list = shops.findViewById(R.id.list);
        // Both shops of the company must be listed before a test taps one by position.
        TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 ? Boolean.TRUE : null, "the two shops");
        return shops;
    }

    @Test
    public void switchingTheSyncOnIsStoredOnTheShop() {
        ShopSelectActivity shops = syncShops();
        // Position 0 is shop 201, the one with the sync printer.
        ReportTest.click(shops.findViewById(R.id.list), 0);
        Intent open = TestScreens.nextStarted(SyncPrintSettingActivity.class);
        assertNotNull("a shop with a sync printer opens its setting", open);
        SyncPrintSettingActivity setting = Robolectric.buildActivity(SyncPrintSettingActivity.class, open).setup().get();
        ((SwitchCompat) setting.findViewById(R.id.switcher)).setChecked(true);
        setting.onBackPressed();

        Store store = ApiServer.current().store();
        // The flag is stored on shop 201 in the store's "shops" table; saving goes through the
        // server, hence the wait.
        TestApp.await(() -> Store.num(store.byId("shops", 201), "print_shipping_only_sync") == 1 ? Boolean.TRUE : null, "the sync stored");
        TestApp.await(() -> setting.isFinishing() ? Boolean.TRUE : null, "the setting closes");
        // Shop 202 is untouched, so the setting is stored per shop.
        assertEquals(0, Store.num(store.byId("shops", 202), "print_shipping_only_sync"));
    }

    @Test
    public void aShopWithoutASyncPrinterOpensNoSetting() {
        ShopSelectActivity shops = syncShops();
        // Position 1 is shop 202, which has no sync printer, so no setting screen starts and a
        // dialog with the Printer_sync_closed text shows instead.
        ReportTest.click(shops.findViewById(R.id.list), 1);
        assertNull(TestScreens.nextStarted(SyncPrintSettingActivity.class));
        assertEquals(shops.getString(R.string.Printer_sync_closed), dialogMessage());
    }
}
