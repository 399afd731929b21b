/*
 * Checks branch receiving, opened from goods management, and a customer's shipping and reservation
 * histories reached by Dart routes, through their totals and the screens their rows lead to.
 * Orders seeded with type 2 are the ones the branch receives and those with type 1 the customers'
 * ones. Each test builds every started screen from its intent and waits for the asynchronous lists
 * with TestApp.await. clickMore and layOut let a test reach the toolbar's more menu and the rows
 * of a share dialog that Robolectric has not laid out.
 */
package net.zennelia.admin.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.goods.GoodsManageActivity;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.reservation.ReceiveGoodsDetailActivity;
import net.zennelia.admin.module.reservation.ReceiveManageActivity;
import net.zennelia.admin.module.reservation.ReservationHistoryActivity;
import net.zennelia.admin.module.reservation.ReservationHistoryGoodsDetailActivity;
import net.zennelia.admin.module.reservation.ReservationHistoryGoodsStatisticsActivity;
import net.zennelia.admin.module.reservation.ShippingHistoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.apiserver.ApiServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Branch receiving from goods management; a customer's shipping and reservation histories with their totals. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ReceiveListTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** Clicks the toolbar's "more" icon (the screen's own toolbar, not the placeholder layout's). */
    static void clickMore(View v) {
        // Views with this id but no click listener are skipped and, if they are groups, searched
        // further; a matching view is clicked and not searched inside.
        if (v.getId() == R.id.iv_right_second && v.hasOnClickListeners()) {
            net.zennelia.admin.TestViews.click(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickMore(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    static void layOut(View view) {
        // Measures exactly 480 by 800 and lays out, so a RecyclerView not yet laid out creates its
        // row views and getChildAt can return them.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void receiveListShowsEachGoodsLeftToReceive() {
        Intent main = TestApp.logIn();
        long dress = Seed.goods("D-100");
        long shirt = Seed.goods("S-200");
        long coat = Seed.goods("C-300");
        Seed.store(Seed.line(Seed.line(Seed.order("branch_shipping", 2, 0, "", 1_700_000_000L),
                dress, "6", "1"), shirt, "4", "0"));
        // A second order adds 2 of D-100, giving the 7 expected.
        Seed.store(Seed.line(Seed.order("branch_shipping", 2, 0, "", 1_700_000_100L), dress, "2", "0"));
        Seed.store(Seed.line(Seed.order("branch_shipping", 1, 0, "", 1_700_000_200L), coat, "9", "0")); // shipped, not received

        MainActivity activity = TestApp.main(main).get();
        PageRouter.INSTANCE.openNativePageByUrl(activity, "/product_management", Collections.emptyMap(), null);
        GoodsManageActivity goods = Robolectric.buildActivity(GoodsManageActivity.class,
                TestScreens.nextStarted(GoodsManageActivity.class)).setup().get();
        RecyclerView plugins = goods.findViewById(R.id.rv_plugin);
        // Child 1 of the plugin row list opens receiving.
        net.zennelia.admin.TestViews.click(plugins.getChildAt(1)); // receiving comes after shipping
        Intent receive = TestScreens.nextStarted(ReceiveManageActivity.class);
        assertNotNull("goods management opens branch receiving", receive);

        ReceiveManageActivity list = Robolectric.buildActivity(ReceiveManageActivity.class, receive).setup().get();
        ListView view = list.findViewById(R.id.list);
        Map<String, String> shown = TestApp.await(() -> {
            Map<String, String> rows = ShippingListTest.rows(view);
            return rows.size() >= 2 ? rows : null;
        }, "the goods to receive");
        assertEquals("only goods the branch receives", 2, shown.size());
        assertEquals("7", shown.get("D-100"));
        assertEquals("4", shown.get("S-200"));

        // Row 1, the first goods after the header.
        view.performItemClick(null, 1, 1); // row 0 is the totals header
        Intent detail = TestScreens.nextStarted(ReceiveGoodsDetailActivity.class);
        assertNotNull("a row opens its goods detail", detail);
        ReceiveGoodsDetailActivity goodsDetail = Robolectric.buildActivity(ReceiveGoodsDetailActivity.class, detail)
                .setup().get();
        TextView name = goodsDetail.findViewById(R.id.name);
        TestApp.await(() -> name.getText().toString().contains("D-100") ? name : null, "the goods detail");
    }

    @Test
    public void detailOfAGoodsDeletedMeanwhileShowsTheServersError() {
        TestApp.main(TestApp.logIn()).get();
        long dress = Seed.goods("D-100");
        Seed.store(Seed.line(Seed.order("branch_shipping", 2, 0, "", 1_700_000_000L), dress, "6", "1"));
        ReceiveManageActivity list = Robolectric.buildActivity(ReceiveManageActivity.class,
                new Intent().setAction("part.receiving.manage")).setup().get();
        ListView view = list.findViewById(R.id.list);
        TestApp.await(() -> ShippingListTest.rows(view).isEmpty() ? null : view, "the goods to receive");

        // Removes the goods under the store's lock, so it is gone before the detail screen asks
        // the server for it.
        synchronized (ApiServer.current().store()) { // deleted on another device, as goods/del does
            ApiServer.current().store().table("goods").removeIf(g -> g.get("id").getAsLong() == dress);
        }
        view.performItemClick(null, 1, 1);
        ReceiveGoodsDetailActivity detail = Robolectric.buildActivity(ReceiveGoodsDetailActivity.class,
                TestScreens.nextStarted(ReceiveGoodsDetailActivity.class)).setup().get();
        // The detail waits for the server's "No such goods" text as a toast and must not show the
        // goods' name.
        TestApp.await(() -> "No such goods".equals(ShadowToast.getTextOfLatestToast()) ? detail : null,
                "the server's error");
        assertFalse(((TextView) detail.findViewById(R.id.name)).getText().toString().contains("D-100"));
    }

    @Test
    public void customerShippingHistoryShowsItsTotalsAndSharesALink() {
        MainActivity activity = TestApp.main(TestApp.logIn()).get();
        long dress = Seed.goods("D-100");
        long shirt = Seed.goods("S-200");
        // Customer 7 has D-100 5 with 3 shipped (2 left) and S-200 2 with 2 shipped (0 left);
        // customer 8's order must not show.
        Seed.store(Seed.line(Seed.line(Seed.order("branch_shipping", 1, 7, "Wang Fang", 1_700_000_000L),
                dress, "5", "3"), shirt, "2", "2"));
        Seed.store(Seed.line(Seed.order("branch_shipping", 1, 8, "Liu Yang", 1_700_000_100L), dress, "9", "0"));

        Map<String, Object> customer = new HashMap<>();
        customer.put("customer_id", 7);
        customer.put("type", 1);
        // The route is given the customer id and type 1; the history lists only that customer's
        // goods.
        PageRouter.INSTANCE.openNativePageByUrl(activity, "/receive_delivery_history", customer, null);
        Intent history = TestScreens.nextStarted(ShippingHistoryActivity.class);
        assertNotNull("the route opens the customer's shipping history", history);

        ShippingHistoryActivity screen = Robolectric.buildActivity(ShippingHistoryActivity.class, history).setup().get();
        ListView view = screen.findViewById(R.id.list);
        Map<String, String> shown = TestApp.await(() -> {
            Map<String, String> rows = ShippingListTest.rows(view);
            return rows.size() >= 2 ? rows : null;
        }, "the customer's goods");
        assertEquals("only this customer's goods", 2, shown.size());
        assertEquals("2", shown.get("D-100"));
        assertEquals("0", shown.get("S-200"));
        // tv_sold is shipped 3 + 2 = 5; tv_unsold is left 2 + 0 = 2.
        assertEquals("5", ((TextView) screen.findViewById(R.id.tv_sold)).getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_unsold)).getText().toString());

        // More > share > the native share: the link to this customer's history goes to the chooser.
        clickMore(screen.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        // The more menu is a popup window whose content is the ListView of options.
        ListView more = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        more.performItemClick(null, 2, 2); // print, search, share
        shadowOf(Looper.getMainLooper()).idle();
        // The share dialog's options are laid out before one is clicked; option 1 is the native
        // share.
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.rv_option);
        layOut(options);
        net.zennelia.admin.TestViews.click(options.getChildAt(1));
        // The native share is started as a chooser wrapping the send intent in EXTRA_INTENT.
        Intent chooser = TestApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                "the share chooser");
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing stores a "shares" row for customer 7, and the text sent ends with that row's id
        // as its link.
        JsonObject share = ApiServer.current().store().select("shares", r -> true).get(0);
        assertEquals("7", share.get("client_id").getAsString());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("share/" + share.get("id").getAsLong()));
    }

    @Test
    public void customerReservationHistoryLeadsToASkusStatistics() {
        MainActivity activity = TestApp.main(TestApp.logIn()).get();
        long dress = Seed.goods("D-100");
        // Customer 7 reserves 5 with 1 delivered and 3 with none: 8 reserved, 4 + 3 = 7 left;
        // customer 8's 9 must not count.
        Seed.store(Seed.line(Seed.order("reserve", 1, 7, "Wang Fang", 1_700_000_000L), dress, "5", "1"));
        Seed.store(Seed.line(Seed.order("reserve", 1, 7, "Wang Fang", 1_700_000_100L), dress, "3", "0"));
        Seed.store(Seed.line(Seed.order("reserve", 1, 8, "Liu Yang", 1_700_000_200L), dress, "9", "0"));

        Map<String, Object> customer = new HashMap<>();
        customer.put("customer_id", 7);
        customer.put("type", 1);
        PageRouter.INSTANCE.openNativePageByUrl(activity, "/reserve_presell_history", customer, null);
        ReservationHistoryActivity history = Robolectric.buildActivity(ReservationHistoryActivity.class,
                TestScreens.nextStarted(ReservationHistoryActivity.class)).setup().get();
        ListView view = history.findViewById(R.id.list);
        TestApp.await(() -> "7".equals(ShippingListTest.rows(view).get("D-100")) ? view : null, "the goods left to deliver");

        // Row 1, the first goods after the header, opens the goods' SKUs; there is a single SKU
        // row.
        view.performItemClick(null, 1, 1); // the goods, then its SKUs
        ReservationHistoryGoodsDetailActivity skus = Robolectric.buildActivity(ReservationHistoryGoodsDetailActivity.class,
                TestScreens.nextStarted(ReservationHistoryGoodsDetailActivity.class)).setup().get();
        RecyclerView rows = skus.findViewById(R.id.recyclerView);
        TestApp.await(() -> rows.getAdapter().getItemCount() == 1 ? rows : null, "the goods' SKUs");
        net.zennelia.admin.TestViews.click(net.zennelia.admin.TestViews.shown(rows, 0));

        ReservationHistoryGoodsStatisticsActivity statistics = Robolectric.buildActivity(
                ReservationHistoryGoodsStatisticsActivity.class,
                TestScreens.nextStarted(ReservationHistoryGoodsStatisticsActivity.class)).setup().get();
        TextView reserved = statistics.findViewById(R.id.tv_total_price);
        // 8 is the SKU's reserved total over both orders; the assertions below expect 1 in
        // tv_total_row and 7 in tv_total_count, which is 8 reserved minus the 1 piece delivered.
        TestApp.await(() -> "8".equals(reserved.getText().toString()) ? reserved : null, "the SKU's reserved total");
        assertEquals("1", ((TextView) statistics.findViewById(R.id.tv_total_row)).getText().toString());
        assertEquals("7", ((TextView) statistics.findViewById(R.id.tv_total_count)).getText().toString());
        RecyclerView documents = statistics.findViewById(R.id.recyclerView);
        // The documents list holds customer 7's two orders of this SKU.
        TestApp.await(() -> documents.getAdapter().getItemCount() == 2 ? documents : null, "the customer's two orders");
    }
}
