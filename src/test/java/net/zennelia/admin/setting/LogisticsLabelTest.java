/*
 * Drives the per-shop sender-address screen end to end under Robolectric. A route call on the main
 * screen raises a shop-choice list dialog, and picking a shop starts
 * LogisticsAlonePrintSettingActivity with a shop_id extra. On that screen the add icon, a row tap
 * and a row's delete entry all work through one AlertDialog, and saves land in the server store's
 * delivery_addresses table. The helpers build each screen and then drain the network and the main
 * looper, so assertions see settled state. stored() reads the table back per shop, so tests can
 * check that shops never share rows.
 */
package net.zennelia.admin.setting;

import static net.zennelia.admin.TestApp.await;
import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.clickRow;
import static net.zennelia.admin.TestViews.inList;
import static net.zennelia.admin.TestViews.pick;
import static net.zennelia.admin.TestViews.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.RealTime;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.setting.LogisticsAlonePrintSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stub.apiserver.ApiServer;

/**
 * Logistics label printing: opened from the Dart settings page's route per shop, where the shop's sender
 * addresses are added, edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class LogisticsLabelTest {

    @After
    public void tearDown() {
        // JUnit runs @After even when a test fails, so the app is always stopped before the next
        // test logs in again.
        TestApp.stop();
    }

    @Test
    public void eachShopChosenFromTheRouteKeepsItsOwnSenderAddresses() {
        MainActivity home = TestApp.main(TestApp.logIn()).get();
        // Index 0 is the first shop in DataManager's list; the stored(201) checks below take that
        // shop's id to be 201.
        LogisticsAlonePrintSettingActivity main = openForShop(home, 0);
        // The list starts empty, so every row counted later comes from this test's adds.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.list)).getAdapter().getItemCount());
        add(main, "Li Wei", "13911112222", "1 Harbor Road");
        add(main, "Zhang Min", "13933334444", "8 Market Street");
        RecyclerView list = main.findViewById(R.id.list);
        // The second address is awaited because it is the last one saved; the row text then joins
        // name and phone with two spaces, as the next assertion shows.
        await(() -> inList(list, "8 Market Street"), "both addresses listed");
        assertNotNull(inList(list, "Li Wei  13911112222"));

        clickRow(inList(list, "1 Harbor Road")); // a row opens the same dialog, filled in
        AlertDialog edit = (AlertDialog) await(() -> shownDialog() instanceof AlertDialog ? shownDialog() : null, "the edit dialog");
        // et_1 holds the name, et_2 the phone and et_3 the address, the same order add() fills
        // them in.
        assertEquals("Li Wei", ((EditText) edit.findViewById(R.id.et_1)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_3)).setText("2 Harbor Road");
        // Confirming updates the row in place: the stored check further down still finds a single
        // row for this shop, carrying the new address.
        click(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> inList(list, "2 Harbor Road"), "the edit listed");

        pick(inList(list, "8 Market Street"), R.string.Login_Admin_delete);
        // Both the server rows and the list are awaited, since the delete must reach both and
        // either may finish first.
        await(() -> stored(201).size() == 1 && inList(list, "8 Market Street") == null ? Boolean.TRUE : null, "the address deleted");
        // stored() joins name, phone and address with single spaces, unlike the list's two-space
        // row text.
        assertEquals("[Li Wei 13911112222 2 Harbor Road]", stored(201).toString());

        // The second shop has its own list.
        LogisticsAlonePrintSettingActivity second = openForShop(home, 1);
        // The second shop starts empty although the first still holds a row, which shows the list
        // is filtered by shop_id.
        assertEquals(0, ((RecyclerView) second.findViewById(R.id.list)).getAdapter().getItemCount());
        add(second, "Wang Fang", "13955556666", "5 East Lane");
        await(() -> inList(second.findViewById(R.id.list), "5 East Lane"), "the second shop's address listed");
        assertEquals("[Wang Fang 13955556666 5 East Lane]", stored(202).toString());
        // Adding to the second shop leaves the first shop's single row untouched.
        assertEquals(1, stored(201).size());
    }

    @Test
    public void anEmptyFieldIsRefusedAndTheDialogKeepsTheInput() {
        TestApp.logIn();
        SettingTest.startup();
        // Builds the screen straight from an intent for shop 201, skipping the route, because only
        // the dialog's check is under test.
        LogisticsAlonePrintSettingActivity screen = open(201);
        click(screen.findViewById(R.id.iv_right));
        AlertDialog dialog = (AlertDialog) await(() -> shownDialog() instanceof AlertDialog ? shownDialog() : null, "the new address dialog");
        ((EditText) dialog.findViewById(R.id.et_1)).setText("Li Wei");
        ((EditText) dialog.findViewById(R.id.et_2)).setText("  ");
        ((EditText) dialog.findViewById(R.id.et_3)).setText("1 Harbor Road");
        // The phone field holds only spaces, and the expected empty_phone toast shows that blank
        // input counts as empty.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Idling the main looper lets the posted toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.empty_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("Li Wei", ((EditText) dialog.findViewById(R.id.et_1)).getText().toString());
        // The network is drained first, so an empty table means no save request was sent at all,
        // not that one is still pending.
        RealTime.networkIdle();
        assertTrue(ApiServer.current().store().select("delivery_addresses", r -> true).isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** The Dart side's /transport_print asks for the shop; the pick opens its address list. */
    private static LogisticsAlonePrintSettingActivity openForShop(MainActivity home, int shop) {
        // The route gets empty params and no result callback; the shop choice appears as a dialog
        // on the main screen.
        PageRouter.INSTANCE.openNativePageByUrl(home, "/transport_print", new HashMap<>(), null);
        // Only an AlertDialog with a list view is accepted, so a plain dialog shown first is not
        // taken for the shop choice.
        AlertDialog shops = (AlertDialog) await(() -> shownDialog() instanceof AlertDialog
                && ((AlertDialog) shownDialog()).getListView() != null ? shownDialog() : null, "the shop choice");
        // The dialog's item at the same index as DataManager's shop list must carry that shop's
        // name, so the index picks the intended shop.
        assertEquals(DataManager.getInstance().getShops().get(shop).getName(), shops.getListView().getAdapter().getItem(shop));
        shadowOf(shops.getListView()).performItemClick(shop);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = TestScreens.nextStarted(LogisticsAlonePrintSettingActivity.class);
        assertNotNull("the shop opens its addresses", intent);
        // Defaulting to 0 makes a missing extra fail here unless the shop's id were 0.
        assertEquals(DataManager.getInstance().getShops().get(shop).getId(), intent.getLongExtra("shop_id", 0));
        return build(intent);
    }

    private static LogisticsAlonePrintSettingActivity open(long shopId) {
        return build(new Intent(RuntimeEnvironment.getApplication(), LogisticsAlonePrintSettingActivity.class).putExtra("shop_id", shopId));
    }

    private static LogisticsAlonePrintSettingActivity build(Intent intent) {
        // setup() takes the activity through create, start and resume; the network and the looper
        // are then drained so the first list load has landed.
        LogisticsAlonePrintSettingActivity screen = Robolectric.buildActivity(LogisticsAlonePrintSettingActivity.class, intent).setup().get();
        RealTime.networkIdle();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The toolbar's add icon (one tap a second) opens the address dialog; fills and confirms it. */
    private static void add(LogisticsAlonePrintSettingActivity screen, String name, String phone, String address) {
        // Timers are advanced by 1000 ms so a tap right after an earlier add is not swallowed by
        // the one-tap-a-second guard.
        RealTime.timersDue(1000);
        click(screen.findViewById(R.id.iv_right));
        AlertDialog dialog = (AlertDialog) await(() -> shownDialog() instanceof AlertDialog ? shownDialog() : null, "the new address dialog");
        ((EditText) dialog.findViewById(R.id.et_1)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_2)).setText(phone);
        ((EditText) dialog.findViewById(R.id.et_3)).setText(address);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The dialog is dismissed when the save starts, before the network answers.
        assertFalse("the dialog closes as the save starts", dialog.isShowing());
        RealTime.networkIdle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's stored addresses of the shop, as "name phone address". */
    private static List<String> stored(long shopId) {
        List<String> out = new ArrayList<>();
        // Rows are filtered on the top-level shop_id; name, phone and address live in the nested
        // info object.
        for (JsonObject a : ApiServer.current().store().select("delivery_addresses", r -> r.get("shop_id").getAsLong() == shopId)) {
            JsonObject info = a.getAsJsonObject("info");
            out.add(info.get("name").getAsString() + " " + info.get("phone").getAsString() + " " + info.get("address").getAsString());
        }
        return out;
    }
}
