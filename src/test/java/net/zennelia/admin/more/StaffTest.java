/*
 * Exercises the staff screens after a login through TestApp, reading results from the stub
 * server's store and from DataManager's cached staff. One test lists staff in StaffManageActivity
 * and opens staff 302 in StaffActivity. It renames the staff there, then checks that the new name
 * reaches the store, the cache and a freshly built list. Another test checks that a blank name
 * closes the detail without saving. The performance test inserts orders into the store and checks
 * the totals ClearStaffPerformanceActivity computes, and that clearing them resets the count. The
 * row and texts helpers force the RecyclerView to lay out each position so its view holder exists
 * before its text is read.
 */
package net.zennelia.admin.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.TestViews;
import net.zennelia.admin.R;
import net.zennelia.admin.RealTime;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.more.ClearStaffPerformanceActivity;
import net.zennelia.admin.module.more.StaffActivity;
import net.zennelia.admin.module.more.StaffManageActivity;
import net.zennelia.lib.core.bean.Staff;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.apiserver.ApiServer;
import stub.apiserver.Store;

/** Staff management, staff detail and staff performance, after a real login. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** Row i of the list, scrolled into view and laid out (rows may be taller than the list). */
    private static View row(RecyclerView list, int i) {
        // RecyclerView binds holders only for positions inside its laid-out area, so the list is
        // scrolled to i and then measured and laid out at a fixed 1000 by 2000. Without this,
        // findViewHolderForAdapterPosition returns null for rows not yet shown.
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Reads every adapter position in order, so an index into the returned list is also the
        // adapter position, which row(list, rows.indexOf(...)) relies on.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.text)).getText().toString());
        }
        return out;
    }

    @Test
    public void staffListOpensTheDetailWhoseNameChangeIsSaved() {
        TestApp.main(TestApp.logIn());
        StaffManageActivity manage = Robolectric.buildActivity(StaffManageActivity.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.recycler_view);
        List<String> rows = texts(list);
        assertTrue(rows.toString(), rows.contains("Li Wei"));
        assertTrue(rows.toString(), rows.contains("Chen Jing"));
        assertTrue(rows.toString(), rows.contains("Zhao Min"));

        // The index found in texts is used directly as the adapter position of the tapped row.
        TestViews.click(row(list, rows.indexOf("Chen Jing")));
        Intent detail = TestScreens.nextStarted(StaffActivity.class);
        assertNotNull("a staff row opens StaffActivity", detail);
        StaffActivity screen = Robolectric.buildActivity(StaffActivity.class, detail).setup().get();
        RealTime.networkIdle(); // the detail's own load (refreshDetail) replaces the staff it saves
        EditText name = screen.findViewById(R.id.et_name);
        assertEquals("Chen Jing", name.getText().toString());
        name.setText("Chen Jingyi");
        // Back is what saves the name: the screen finishes only after the save, hence the wait on
        // isFinishing before the store is read.
        screen.onBackPressed();
        TestApp.await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the change is saved");

        assertEquals("Chen Jingyi", Store.str(ApiServer.current().store().byId("staff", 302), "name"));
        // Scans the cached staff for id 302 carrying the new name; the |= keeps the flag true once
        // a match is seen.
        boolean cached = false;
        for (Staff s : DataManager.getInstance().getStaffs()) {
            cached |= s.getId() == 302 && "Chen Jingyi".equals(s.getName());
        }
        assertTrue("the staff list shows the new name", cached);
        // A new StaffManageActivity built from the same cache must list the new name as well.
        assertTrue(texts(Robolectric.buildActivity(StaffManageActivity.class).setup().get()
                .findViewById(R.id.recycler_view)).contains("Chen Jingyi"));
    }

    @Test
    public void unchangedOrEmptyNameClosesWithoutSaving() {
        TestApp.main(TestApp.logIn());
        Staff chen = null;
        for (Staff s : DataManager.getInstance().getStaffs()) {
            if (s.getId() == 302) {
                chen = s;
            }
        }
        // StaffActivity is built directly with the cached Staff of 302 as the staffModify extra,
        // without going through the list.
        Intent intent = new Intent().putExtra("staffModify", chen);
        StaffActivity screen = Robolectric.buildActivity(StaffActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText("  ");
        // A name of spaces only counts as empty: back finishes the screen at once, and the stored
        // name stays unchanged.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals("Chen Jing", Store.str(ApiServer.current().store().byId("staff", 302), "name"));
    }

    /**
     * Builds a store order for company 101 with a single line; total and quantity are strings as
     * the store keeps them, and ctime is in seconds.
     */
    private static JsonObject order(long seller, String total, String quantity, long ctime) {
        JsonObject line = new JsonObject();
        line.addProperty("quantity", quantity);
        JsonArray lines = new JsonArray();
        lines.add(line);
        JsonObject o = new JsonObject();
        o.addProperty("company_id", 101);
        o.addProperty("seller_id", seller);
        o.addProperty("total_price", total);
        o.addProperty("ctime", ctime);
        o.add("lines", lines);
        return o;
    }

    @Test
    public void performanceIsComputedFromTheStaffsOrdersAndClearStartsAgain() {
        TestApp.main(TestApp.logIn());
        Store store = ApiServer.current().store();
        // Seconds, to match the orders' ctime.
        long now = System.currentTimeMillis() / 1000;
        // Two orders of staff 302, three days apart, and one of staff 303 that must not be
        // counted: totals 120.50 + 80 = 200.50, documents 2, goods 3 + 2 = 5.
        store.insert("orders", order(302, "120.50", "3", now - 86400 * 3));
        store.insert("orders", order(302, "80", "2", now - 60));
        store.insert("orders", order(303, "999", "9", now - 60));

        // Here staffModify carries only the staff id 302 as a long, not a Staff object.
        Intent intent = new Intent().putExtra("staffModify", 302L);
        ClearStaffPerformanceActivity screen = Robolectric.buildActivity(ClearStaffPerformanceActivity.class, intent).setup().get();
        TextView total = screen.findViewById(R.id.total_price);
        // The total is filled in after the screen's own request, so the text is polled until it
        // reads 200.50.
        TestApp.await(() -> "200.50".contentEquals(total.getText()) ? Boolean.TRUE : null, "the performance total 200.50");
        assertEquals("2.00", ((TextView) screen.findViewById(R.id.total_doc)).getText().toString());
        assertEquals("5.00", ((TextView) screen.findViewById(R.id.total_goods)).getText().toString());
        assertEquals("2.00", ((TextView) screen.findViewById(R.id.total_day)).getText().toString());
        assertEquals(screen.getString(R.string.Option_manage_allTime),
                ((TextView) screen.findViewById(R.id.start_time)).getText().toString());

        // Forgets earlier dialogs so getLatestDialog can only return the confirmation raised by
        // the clear button.
        org.robolectric.shadows.ShadowDialog.reset();
        TestViews.click(screen.findViewById(R.id.btn_clear));
        TestApp.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog(), "the clear confirmation");
        // Accepting the confirmation with its positive button starts the clear.
        TestViews.click(((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        TestApp.await(() -> "0.00".equals(((TextView) screen.findViewById(R.id.total_doc)).getText().toString())
                ? Boolean.TRUE : null, "the cleared performance");
        // Clearing stamps a non-zero commission_time on staff 302 in the store, and the document
        // count shown drops to 0.00.
        assertFalse(Store.num(store.byId("staff", 302), "commission_time") == 0);
    }
}
