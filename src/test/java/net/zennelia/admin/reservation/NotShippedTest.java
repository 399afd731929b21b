/*
 * Tests the branch shipping screens for goods sold but not yet shipped, driving real activities
 * under Robolectric against orders seeded into the ApiServer store. Each test logs in through
 * TestApp, seeds goods, customers and order lines, then opens the shipping list, a goods' detail
 * or a documents list and waits with TestApp.await until the views show the seeded figures. The
 * helpers read pager pages and list adapters back into sorted maps, so a whole page can be checked
 * with a single toString comparison. The two paging tests share one routine that makes a scroll to
 * the end fail while the server is in maintenance and succeed once it is lifted.
 */
package net.zennelia.admin.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import net.zennelia.admin.R;
import net.zennelia.admin.RealTime;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.TestViews;
import net.zennelia.admin.base.pagerAdapter.BaseFragmentPagerAdapter;
import net.zennelia.admin.base.pagerAdapter.BaseUpdatableStatePagerAdapter;
import net.zennelia.admin.module.analysis.PreviewActivity;
import net.zennelia.admin.module.analysis.RelevantOrderActivity;
import net.zennelia.admin.module.flutter.base.FlutterContainerActivity;
import net.zennelia.admin.module.reservation.ReservationManagerGoodsDetailActivity;
import net.zennelia.admin.module.reservation.ShippingGoodsDetailActivity;
import net.zennelia.admin.module.reservation.ShippingManageActivity;
import net.zennelia.lib.core.bean.ReservationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.TreeMap;

import stub.apiserver.ApiServer;

/**
 * The goods the branch has sold but not yet shipped, from the branch shipping list: one goods' detail
 * shop by shop, SKU by SKU and by customer level; a SKU row opens its related documents (the Dart
 * page /order_statistics, with the SKU's query), a level row the customers of that level.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class NotShippedTest {

    @After
    public void tearDown() {
        // Runs after every test, so the app started by TestApp.main in one test does not carry
        // over into the next.
        TestApp.stop();
    }

    /** A line of another SKU of the goods (Seed.line gives the goods' "-1" SKU, Red M). */
    private static JsonObject blueLine(JsonObject order, long goodsId, String quantity, String shipped) {
        // Seed.line appends a "-1" line; the last element of "lines" is that new line, which is
        // then turned into the "-2" Blue L SKU.
        Seed.line(order, goodsId, quantity, shipped);
        JsonObject l = order.getAsJsonArray("lines").get(order.getAsJsonArray("lines").size() - 1).getAsJsonObject();
        l.addProperty("sku_id", goodsId + "-2");
        l.addProperty("color_name", "Blue");
        l.addProperty("size_name", "L");
        return order;
    }

    /** sku color+size -> unshipped quantity of the SKU rows a shop page shows. */
    private static Map<String, String> skus(View page) {
        // An absent adapter yields an empty map, which callers treat as not loaded yet.
        ListView list = page.findViewById(R.id.listView);
        // A TreeMap sorts the keys, so toString is stable for comparison; the key joins color and
        // size, e.g. Red + M gives "RedM".
        Map<String, String> out = new TreeMap<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ReservationInfo info = (ReservationInfo) list.getAdapter().getItem(i);
            out.put(info.getColorName() + info.getSizeName(), info.getUnshippedQuantity());
        }
        return out;
    }

    /** Opens branch shipping (as goods management does) and the first goods' detail. */
    private static ShippingGoodsDetailActivity detailOfFirstGoods() {
        ShippingManageActivity list = Robolectric.buildActivity(ShippingManageActivity.class,
                new Intent().setAction("part.shipping.manage")).setup().get();
        ListView view = list.findViewById(R.id.list);
        TestApp.await(() -> ShippingListTest.rows(view).isEmpty() ? null : view, "the goods to ship");
        // Position 1 picks the first goods because position 0 is taken by the totals header.
        view.performItemClick(null, 1, 1); // row 0 is the totals header
        Intent detail = TestScreens.nextStarted(ShippingGoodsDetailActivity.class);
        assertNotNull("a row opens its goods detail", detail);
        return Robolectric.buildActivity(ShippingGoodsDetailActivity.class, detail).setup().get();
    }

    @Test
    public void eachShopsUnshippedSkusLeadToTheirDocuments() {
        TestApp.main(TestApp.logIn()).get();
        long dress = Seed.goods("D-100");
        long wang = customer("Wang Fang", "1");
        long liu = customer("Liu Yang", "2");
        // This order holds only a Blue L line: 6 sold, 1 shipped, so 5 are left, all in shop 202.
        JsonObject east = blueLine(Seed.order("branch_shipping", 1, wang, "Wang Fang", 1_700_000_000L), dress, "6", "1");
        east.addProperty("shop_id", 202); // sold in the second shop first
        Seed.store(east);
        // Red M has 5 sold and 2 shipped, leaving 3; Blue L has 3 sold and 3 shipped, leaving 0,
        // so it must not show.
        Seed.store(blueLine(Seed.line(Seed.order("branch_shipping", 1, wang, "Wang Fang", 1_700_000_100L),
                dress, "5", "2"), dress, "3", "3")); // the blue one is all shipped
        // Liu's 4 Red M join Wang's 3, so shop 201 expects Red M = 7, split as level 1 = 3 and
        // level 2 = 4.
        Seed.store(Seed.line(Seed.order("branch_shipping", 1, liu, "Liu Yang", 1_700_000_200L), dress, "4", "0"));

        ShippingGoodsDetailActivity detail = detailOfFirstGoods();
        ViewPager pages = detail.findViewById(R.id.viewpager1);
        // The lambda returns null until both shop pages exist and the first has loaded, so await
        // keeps polling.
        assertEquals("{RedM=7}", TestApp.await(() -> pages.getChildCount() == 2 && !skus(page(pages, 0)).isEmpty()
                ? skus(page(pages, 0)) : null, "the first shop's SKUs").toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.indicator_layout).getVisibility());
        TextView shopName = detail.findViewById(R.id.shop_name);
        assertEquals("Main Store", shopName.getText().toString());
        assertEquals("7", ((TextView) page(pages, 0).findViewById(R.id.tv_unsold)).getText().toString());
        Map<?, ?> documents = documentsOf(page(pages, 0));
        // The title must begin with the shop name, followed by a dot.
        assertEquals("Main Store", documents.get("header_title").toString().split("\\.")[0]);
        Map<?, ?> query = (Map<?, ?>) documents.get("interface_par");
        assertEquals(dress + "-1", query.get("sku_id"));
        assertEquals("201", query.get("shop_id"));
        assertEquals(String.valueOf(dress), query.get("goods_id"));

        // The customers' tab: the shop's customers by level; a level leads to its customers.
        TabHost tabs = detail.findViewById(android.R.id.tabhost);
        // Switching to the customers' tab is what the level pager is read through.
        tabs.setCurrentTab(1);
        ViewPager levels = detail.findViewById(R.id.viewpager2);
        // Wang (level 1) has 3 left and Liu (level 2) has 4; both are in shop 201.
        assertEquals("{1=3, 2=4}", TestApp.await(() -> levels.getAdapter() != null
                && customers(levels, 0).size() == 2 ? customers(levels, 0) : null, "the customer levels").toString());
        ListView levelRows = ((BaseFragmentPagerAdapter) levels.getAdapter()).getItem(0).getView().findViewById(R.id.listView);
        levelRows.performItemClick(levelRows.getChildAt(0), 0, 0);
        Intent level = TestScreens.nextStarted(ReservationManagerGoodsDetailActivity.class);
        assertNotNull("a level opens its customers", level);
        ReservationManagerGoodsDetailActivity ofLevel = Robolectric.buildActivity(
                ReservationManagerGoodsDetailActivity.class, level).setup().get();
        TextView left = ofLevel.findViewById(R.id.tv_total_undelivered_quantity);
        // Level 1 holds only Wang, so 3 are left to ship and the list has one row.
        TestApp.await(() -> "3".equals(left.getText().toString()) ? left : null, "level A's goods left to ship");
        assertEquals(1, ((RecyclerView) ofLevel.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // Goes back to the goods tab before choosing the other shop.
        tabs.setCurrentTab(0);

        // The shop name offers the other shop; its page shows its own SKUs and documents.
        TestViews.click(shopName);
        ListView choice = ((AlertDialog) TestViews.shownDialog()).getListView();
        // Item 1 of the dialog is the second shop, 202.
        choice.performItemClick(choice.getChildAt(1), 1, 1);
        // Idling runs the posted work of the choice before the name and page are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("East Market Stall", shopName.getText().toString());
        // Only the east order's Blue L remains in shop 202, so its single SKU has 5 left.
        assertEquals("{BlueL=5}", TestApp.await(() -> skus(page(pages, 1)).isEmpty() ? null : skus(page(pages, 1)),
                "the second shop's SKUs").toString());
        query = (Map<?, ?>) documentsOf(page(pages, 1)).get("interface_par");
        assertEquals(dress + "-2", query.get("sku_id"));
        assertEquals("202", query.get("shop_id"));
    }

    @Test
    public void aGoodsWithNothingLeftToShipHasNoShopPage() {
        TestApp.main(TestApp.logIn()).get();
        long dress = Seed.goods("D-100");
        // Every line is fully shipped (5 of 5, 2 of 2), so no shop has anything left.
        Seed.store(Seed.line(Seed.order("branch_shipping", 1, 7, "Wang Fang", 1_700_000_000L), dress, "5", "5"));
        Seed.store(Seed.line(Seed.order("branch_shipping", 1, 8, "Liu Yang", 1_700_000_100L), dress, "2", "2"));

        ShippingGoodsDetailActivity detail = detailOfFirstGoods();
        TextView name = detail.findViewById(R.id.name);
        TestApp.await(() -> name.getText().toString().contains("D-100") ? name : null, "the goods detail");
        ViewPager pages = detail.findViewById(R.id.viewpager1);
        assertEquals("no shop has any left", 0, pages.getAdapter().getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.indicator_layout).getVisibility());
        TestViews.click(detail.findViewById(R.id.shop_name));
        // With no shop page, tapping the shop name opens no dialog.
        assertNull("no shop to choose", TestViews.shownDialog());
    }

    @Test
    public void aPageOfNotShippedGoodsThatFailedLoadsOnTheNextScroll() {
        TestApp.main(TestApp.logIn()).get();
        // Twenty-one goods is one more than the first page of 20, so a second page is needed.
        for (int i = 1; i <= 21; i++) {
            Seed.store(Seed.line(Seed.order(null, 1, 7, "Wang Fang", 1_700_000_000L), Seed.goods("D-" + i), "2", "0"));
        }
        ListView rows = Robolectric.buildActivity(PreviewActivity.class, new Intent().setAction("shipping.manage"))
                .setup().get().findViewById(R.id.list);
        // The footer marks that more pages remain; once the last page loads it is removed.
        ListAdapter goods = ((HeaderViewListAdapter) TestApp.await(() -> rows.getAdapter() instanceof HeaderViewListAdapter
                && rows.getFooterViewsCount() == 1 ? rows.getAdapter() : null, "the first page of goods")).getWrappedAdapter();
        assertEquals(20, goods.getCount());
        scrollToTheEndWhileTheServerIsDownThenAgain(rows);
        TestApp.await(() -> rows.getFooterViewsCount() == 0 ? rows : null, "the last page of goods");
        assertEquals(21, goods.getCount());
    }

    @Test
    public void aSkusDocumentsPageThatFailedLoadsOnTheNextScroll() {
        TestApp.main(TestApp.logIn()).get();
        long dress = Seed.goods("D-100");
        for (int i = 0; i < 21; i++) {
            // Each order gets its own timestamp, 1_700_000_000 plus i, for the 21 documents of the
            // one SKU.
            Seed.store(Seed.line(Seed.order(null, 1, 7, "Wang Fang", 1_700_000_000L + i), dress, "2", "0"));
        }
        ListView rows = Robolectric.buildActivity(RelevantOrderActivity.class,
                new Intent().putExtra("sku_id", dress + "-1")).setup().get().findViewById(R.id.list);
        TestApp.await(() -> rows.getCount() == 20 ? rows : null, "the first page of documents");
        scrollToTheEndWhileTheServerIsDownThenAgain(rows);
        TestApp.await(() -> rows.getCount() == 21 ? rows : null, "the last document");
    }

    /** The scroll to the end while the server is down fails; once it is back, the next scroll loads page 2. */
    private static void scrollToTheEndWhileTheServerIsDownThenAgain(ListView rows) {
        JsonObject down = new JsonObject();
        down.addProperty("title", "Upgrading");
        down.addProperty("content", "Back soon");
        // While this maintenance record exists the server answers with it, so the page load fails.
        ApiServer.current().store().insert("maintenance", down);
        TestViews.inList(rows, "no such row"); // scrolls row by row to the end
        // Waits for the failed request to finish before lifting maintenance, so it cannot succeed
        // by chance.
        RealTime.networkIdle();
        ApiServer.current().store().table("maintenance").clear();
        // Scrolling to the end again retries the page that failed.
        TestViews.inList(rows, "no such row");
    }

    /** vip level -> unshipped quantity of the customer rows of the customers' pager page. */
    private static Map<String, String> customers(ViewPager levels, int position) {
        View page = ((BaseFragmentPagerAdapter) levels.getAdapter()).getItem(position).getView();
        Map<String, String> out = new TreeMap<>();
        // The fragment may not have a view yet; the null checks then give an empty map, meaning
        // not loaded.
        ListView list = page == null ? null : page.findViewById(R.id.listView);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ReservationInfo info = (ReservationInfo) list.getAdapter().getItem(i);
            out.put(info.getVip(), info.getUnshippedQuantity());
        }
        return out;
    }

    /** A customer of the level, in the stand-in's store. */
    private static long customer(String name, String vip) {
        // The "vip" value is the level the customers' tab groups by; the returned id comes from
        // the store's insert.
        JsonObject c = new JsonObject();
        c.addProperty("company_id", Seed.COMPANY);
        c.addProperty("type", "1");
        c.addProperty("name", name);
        c.addProperty("vip", vip);
        return ApiServer.current().store().insert("clients", c).get("id").getAsLong();
    }

    /** The view of the pager's page at the position. */
    private static View page(ViewPager pages, int position) {
        return ((BaseUpdatableStatePagerAdapter) pages.getAdapter()).getItem(position).getView();
    }

    /** Taps the page's first SKU row and returns the arguments of the documents page it opens. */
    private static Map<?, ?> documentsOf(View page) {
        ListView rows = page.findViewById(R.id.listView);
        // Taps row 0 of the page, its first SKU.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Lets the click's start request be handled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent documents = TestScreens.nextStarted(FlutterContainerActivity.class);
        assertNotNull("a SKU opens its documents", documents);
        assertEquals("/order_statistics", documents.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        Map<?, ?> args = (Map<?, ?>) documents.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM);
        assertEquals("delivery", args.get("type"));
        return args;
    }
}
