/*
 * Tests the work-time and check-list-days settings of one staff member, reached from
 * StaffActivity's permission rows or from the /staff_work_time route. chenAfterLogIn edits staff
 * 302 in the stub store before login, binding account 2 and switching its work time off. It then
 * opens the detail from the cached Staff, and row finds a permission row by its label. Each test
 * changes a setting on screen and polls the store until the change arrives. It checks that other
 * staff rows change only when the setting is applied to all.
 */
package net.zennelia.admin.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import net.zennelia.admin.TestViews;
import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.more.StaffActivity;
import net.zennelia.admin.module.more.StaffCheckOrderActivity;
import net.zennelia.admin.module.more.StaffWorkTimeActivity;
import net.zennelia.lib.core.bean.Staff;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.apiserver.ApiServer;
import stub.apiserver.Store;

/** A bound salesperson's work time and check-list days, from the staff detail, after a real login. */
@RunWith(RobolectricTestRunner.class)
public class WorkTimeTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /**
     * Reads work_time.status; this throws when the staff row has no work_time, so callers check
     * has first wherever that can happen.
     */
    private static int status(JsonObject staff) {
        return staff.getAsJsonObject("work_time").get("status").getAsInt();
    }

    /** Chen Jing, who has bound her phone (account 2) and whose work time is off, in the staff detail after login. */
    private static StaffActivity chenAfterLogIn() {
        // The server is started first so these edits are in place when the login loads the staff.
        TestApp.startServer();
        Store store = ApiServer.current().store();
        JsonObject off = new JsonObject();
        off.addProperty("status", 0);
        store.byId("staff", 302).addProperty("account_id", 2);
        store.byId("staff", 302).add("work_time", off);
        TestApp.main(TestApp.logIn());
        // The cached Staff for 302, passed whole as the staffModify extra.
        Staff chen = null;
        for (Staff s : DataManager.getInstance().getStaffs()) {
            if (s.getId() == 302) {
                chen = s;
            }
        }
        return Robolectric.buildActivity(StaffActivity.class, new Intent().putExtra("staffModify", chen)).setup().get();
    }

    /** The detail's permission row with the given label. */
    private static View row(StaffActivity detail, int label) {
        LinearLayout powers = detail.findViewById(R.id.power_list);
        // Only children holding a text view are compared, by content; a missing label fails the
        // test with an AssertionError.
        for (int i = 0; i < powers.getChildCount(); i++) {
            TextView text = powers.getChildAt(i).findViewById(R.id.text);
            if (text != null && detail.getString(label).contentEquals(text.getText())) {
                return powers.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + detail.getString(label));
    }

    @Test
    public void workTimeSwitchedOnIsSavedAndCanBeAppliedToAllStaff() {
        StaffActivity detail = chenAfterLogIn();
        Store store = ApiServer.current().store();
        View row = row(detail, R.string.Staff_workTimeLine);
        // Work time starts closed, as seeded.
        assertEquals(detail.getString(R.string.Option_closed), ((TextView) row.findViewById(R.id.text1)).getText().toString());
        TestViews.click(row);
        // Runs the main looper's tasks for one second so the start of StaffWorkTimeActivity is
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = TestScreens.nextStarted(StaffWorkTimeActivity.class);
        assertNotNull("the row opens the work time screen", intent);

        StaffWorkTimeActivity screen = Robolectric.buildActivity(StaffWorkTimeActivity.class, intent).setup().get();
        ((SwitchCompat) screen.findViewById(R.id.switcher)).setChecked(true);
        // Switching on saves without a confirmation; status 1 in the store means on.
        TestApp.await(() -> status(store.byId("staff", 302)) == 1 ? Boolean.TRUE : null, "the work time saved on");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_work_set_container).getVisibility());
        // Staff 303 has no work_time at all before applying to all, which shows that only staff
        // 302 was changed.
        assertEquals("only Chen Jing's", 0, store.byId("staff", 303).has("work_time") ? 1 : 0);

        // Forgets earlier dialogs so the latest one is the apply-all confirmation.
        ShadowDialog.reset();
        TestViews.click(screen.findViewById(R.id.tv_apply_all_staffs));
        shadowOf(Looper.getMainLooper()).idle();
        TestViews.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Applying to all copies status 1 to staff 303 and staff 301.
        TestApp.await(() -> store.byId("staff", 303).has("work_time") ? Boolean.TRUE : null, "applied to all staff");
        assertEquals(1, status(store.byId("staff", 303)));
        assertEquals(1, status(store.byId("staff", 301)));
    }

    @Test
    public void theDartWorkTimeRouteOpensTheNamedStaffsWorkTimeAndStoresItsChange() {
        MainActivity main = TestApp.main(TestApp.logIn()).get();
        Store store = ApiServer.current().store();
        // The route takes staff_id and the staff's current work-time map; status 0 makes the
        // switch start off.
        Map<String, Object> off = new HashMap<>();
        off.put("status", 0);
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("staff_id", 303);
        arguments.put("staff_work_time", off);
        PageRouter.INSTANCE.openNativePageByUrl(main, "/staff_work_time", arguments, null);
        Intent intent = TestScreens.nextStarted(StaffWorkTimeActivity.class);
        assertNotNull("/staff_work_time opens the work time screen", intent);

        StaffWorkTimeActivity screen = Robolectric.buildActivity(StaffWorkTimeActivity.class, intent).setup().get();
        SwitchCompat switcher = screen.findViewById(R.id.switcher);
        assertFalse(switcher.isChecked());
        switcher.setChecked(true);
        // Staff 303 gets work_time only from this save, and staff 302, not seeded in this test,
        // stays without one.
        TestApp.await(() -> store.byId("staff", 303).has("work_time") && status(store.byId("staff", 303)) == 1
                ? Boolean.TRUE : null, "Zhao Min's work time saved on");
        assertFalse("only the named staff's", store.byId("staff", 302).has("work_time"));
    }

    @Test
    public void checkListDaysAreSavedForTheStaffAndAnEmptyFieldAppliesNinetyToAll() {
        StaffActivity detail = chenAfterLogIn();
        Store store = ApiServer.current().store();
        // The company has the check-list days plugin (116), which the seed's catalog lacks.
        JsonObject checkList = new JsonObject();
        checkList.addProperty("plugins_id", 116);
        checkList.addProperty("enable", 1);
        checkList.add("setting", new JsonObject());
        store.insert("plugin_catalog", checkList);
        // The check-list-days row opens StaffCheckOrderActivity once the plugin is in the catalog.
        TestViews.click(row(detail, R.string.Staff_checkDays));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = TestScreens.nextStarted(StaffCheckOrderActivity.class);
        assertNotNull("the row opens the check list screen", intent);

        StaffCheckOrderActivity screen = Robolectric.buildActivity(StaffCheckOrderActivity.class, intent).setup().get();
        net.zennelia.admin.RealTime.networkIdle(); // the stored days would replace what is typed before they arrive
        screen.editText.setText("30");
        // The right toolbar icon saves the typed days for this staff only.
        TestViews.click(screen.findViewById(R.id.iv_right));
        TestApp.await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the days saved");
        // The days are stored as the string 30 in view_doc_days of staff 302.
        assertEquals("30", Store.str(store.byId("staff", 302), "view_doc_days"));

        // A second screen built from the same intent must load the stored 30 before the field is
        // cleared.
        StaffCheckOrderActivity again = Robolectric.buildActivity(StaffCheckOrderActivity.class, intent).setup().get();
        TestApp.await(() -> "30".contentEquals(again.editText.getText()) ? Boolean.TRUE : null, "the stored days shown");
        // An empty field sent with the apply button writes 90 into the company's setting for
        // plugin 116.
        again.editText.setText("");
        TestViews.click(again.btnApply);
        TestApp.await(() -> again.isFinishing() ? Boolean.TRUE : null, "the days applied to all");
        // The company_plugins row for plugin 116 holds the applied day.
        JsonObject setting = store.select("company_plugins", r -> Store.num(r, "plugins_id") == 116).get(0);
        assertEquals("90", setting.getAsJsonObject("setting").get("day").getAsString());
    }
}

