/*
 * Checks the branch shipping list against seeded data: goods and branch_shipping orders go into
 * the ApiServer store, and MainActivity opens goods management through PageRouter. The first
 * plugin row there starts ShippingManageActivity, and a row of that list starts
 * ShippingGoodsDetailActivity. rows reads the list adapter into an item_ref to unshipped-quantity
 * map that the test polls. The class runs with the RealTabHost shadows named in its Config.
 */
package net.zennelia.admin.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.goods.GoodsManageActivity;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.reservation.ShippingGoodsDetailActivity;
import net.zennelia.admin.module.reservation.ShippingManageActivity;
import net.zennelia.lib.core.bean.ReservationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/** Branch shipping: goods management, then the list of goods the branch still has to ship. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ShippingListTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** item_ref -> unshipped quantity of the rows the list shows. */
    static Map<String, String> rows(ListView list) {
        // A TreeMap orders rows by item_ref; adapter items that are not ReservationInfo, such as
        // the totals header, are skipped, and a repeated item_ref keeps its last row.
        Map<String, String> out = new TreeMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ReservationInfo) {
                out.put(((ReservationInfo) item).getItemRef(), ((ReservationInfo) item).getUnshippedQuantity());
            }
        }
        return out;
    }

    @Test
    public void shippingListShowsEachGoodsLeftToShip() {
        Intent main = TestApp.logIn();
        long dress = Seed.goods("D-100");
        long shirt = Seed.goods("S-200");
        long trousers = Seed.goods("T-300");
        // Dress: 5 ordered with 2 shipped, plus 4 with none shipped, leaves 3 + 4 = 7; shirt: 3
        // ordered, none shipped. Both of these orders have client type 1.
        Seed.store(Seed.line(Seed.line(Seed.order("branch_shipping", 1, 0, "", 1_700_000_000L),
                dress, "5", "2"), shirt, "3", "0"));
        Seed.store(Seed.line(Seed.order("branch_shipping", 1, 0, "", 1_700_000_100L), dress, "4", "0"));
        // Only the trousers order has client type 2.
        Seed.store(Seed.line(Seed.order("branch_shipping", 2, 0, "", 1_700_000_200L), trousers, "6", "0"));

        MainActivity activity = TestApp.main(main).get();
        PageRouter.INSTANCE.openNativePageByUrl(activity, "/product_management", Collections.emptyMap(), null);
        GoodsManageActivity goods = Robolectric.buildActivity(GoodsManageActivity.class,
                TestScreens.nextStarted(GoodsManageActivity.class)).setup().get();
        RecyclerView plugins = goods.findViewById(R.id.rv_plugin);
        net.zennelia.admin.TestViews.click(plugins.getChildAt(0)); // branch shipping comes first
        Intent shipping = TestScreens.nextStarted(ShippingManageActivity.class);
        assertNotNull("goods management opens branch shipping", shipping);

        ShippingManageActivity list = Robolectric.buildActivity(ShippingManageActivity.class, shipping).setup().get();
        ListView view = list.findViewById(R.id.list);
        // The wait ends only at exactly two rows, so a listed trousers row would make three and
        // time out; rows is read again to return the current map.
        Map<String, String> shown = TestApp.await(() -> rows(view).size() == 2 ? rows(view) : null, "the goods to ship");
        assertEquals("7", shown.get("D-100"));
        assertEquals("3", shown.get("S-200"));

        view.performItemClick(null, 1, 1); // row 0 is the totals header
        Intent detail = TestScreens.nextStarted(ShippingGoodsDetailActivity.class);
        assertNotNull("a row opens its goods detail", detail);
        ShippingGoodsDetailActivity goodsDetail = Robolectric.buildActivity(ShippingGoodsDetailActivity.class, detail)
                .setup().get();
        TextView name = goodsDetail.findViewById(R.id.name);
        // Row 1 is expected to be the dress, so the detail's name must come to contain D-100.
        TestApp.await(() -> name.getText().toString().contains("D-100") ? name : null, "the goods detail");
    }
}
