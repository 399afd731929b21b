/*
 * Checks that the goods page's pre-sale filter lists the customers' reserved goods with their
 * quantities still to deliver. The test seeds three reservation orders, turns on the plugin
 * setting through DataCenterManager and DataManager.onPluginSync, then applies the drawer's second
 * tab. It then waits for the ReservationManageFragment this adds and reads its list through
 * ShippingListTest.rows.
 */
package net.zennelia.admin.reservation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.reservation.ReservationManageFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The pre-sale list: the goods page's "pre-sale" filter tab shows the stored pre-sale orders. */
@RunWith(RobolectricTestRunner.class)
public class PreSaleListTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void preSaleTabListsTheCustomersReservedGoods() {
        MainActivity main = TestApp.main(TestApp.logIn()).get();
        long dress = Seed.goods("D-100");
        long shirt = Seed.goods("S-200");
        long coat = Seed.goods("C-300");
        // Wang Fang reserves D-100 (5, 1 delivered, so 4 left) and S-200 (2 left); Liu Yang adds 3
        // of D-100, so D-100 shows 7.
        Seed.store(Seed.line(Seed.line(Seed.order("reserve", 1, 7, "Wang Fang", 1_700_000_000L),
                dress, "5", "1"), shirt, "2", "0"));
        Seed.store(Seed.line(Seed.order("reserve", 1, 8, "Liu Yang", 1_700_000_100L), dress, "3", "0"));
        // The "2" type order differs from the customers' "1" orders and is expected to stay off
        // the list, so only two goods show.
        Seed.store(Seed.line(Seed.order("reserve", 2, 9, "Supplier", 1_700_000_200L), coat, "9", "0")); // a pre-order

        // The Flutter side syncs the plugin list (stock plugin 211 with pre-sale documents on).
        Map<String, Object> plugin = new HashMap<>();
        plugin.put("plugins_id", 211);
        plugin.put("enable", 1);
        plugin.put("setting", Collections.singletonMap("pre_sell_doc", 1));
        // The setting is written where the Flutter side writes it, and onPluginSync makes the
        // native side reread it; the looper is idled so what it posts has run before the drawer is
        // used.
        DataCenterManager.INSTANCE.updateObject("plugin_array",
                Collections.singletonMap("data", Collections.singletonList(plugin)));
        DataManager.getInstance().onPluginSync();
        shadowOf(Looper.getMainLooper()).idle();

        // On the goods page, the filter drawer's second tab is "pre-sale"; closing the drawer applies it.
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).select();
        // Runs the tab switch's posted work so the drawer for the goods page is in place.
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) main.findViewById(R.id.drawer_tab_layout)).getTabAt(1).select(); // tabs, not the Chinese strip
        main.drawerClosed();
        shadowOf(Looper.getMainLooper()).idle();
        // The list fragment is added asynchronously; only once its view exists can the rows be
        // read.
        ReservationManageFragment fragment = TestApp.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof ReservationManageFragment && f.getView() != null) {
                    return (ReservationManageFragment) f;
                }
            }
            return null;
        }, "the pre-sale list");
        // "pre.sell.manage" is the action the fragment runs with, i.e. it opened as the pre-sale
        // list.
        assertEquals("pre.sell.manage", fragment.getAction());

        ListView list = fragment.getView().findViewById(R.id.list);
        Map<String, String> shown = TestApp.await(() -> {
            Map<String, String> rows = ShippingListTest.rows(list);
            // Waits for at least two rows, so a third row showing up too would fail the size check
            // below.
            return rows.size() >= 2 ? rows : null;
        }, "the reserved goods");
        assertEquals("only the customers' pre-sale goods", 2, shown.size());
        assertEquals("7", shown.get("D-100"));
        assertEquals("2", shown.get("S-200"));
    }
}
